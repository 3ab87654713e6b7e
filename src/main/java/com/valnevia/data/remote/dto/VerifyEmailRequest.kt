/*
 * Pairs an email with an otp string; both are required and non-null.
 */
package com.valnevia.data.remote.dto

data class VerifyEmailRequest(
    val email: String,
    val otp: String
)
