/*
 * Result of a resend-verification call, holding an optional email that defaults to null.
 */
package com.valnevia.data.remote.dto

data class ResendVerificationResultDto(
    val email: String? = null
)
