/*
 * Request body naming the account email for a password reset.
 */
package com.valnevia.data.remote.dto

data class ForgotPasswordRequest(val email: String)
