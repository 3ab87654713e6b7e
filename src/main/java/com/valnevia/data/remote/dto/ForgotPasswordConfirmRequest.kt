/*
 * Confirms a password reset by pairing email and OTP with the new password.
 */
package com.valnevia.data.remote.dto

data class ForgotPasswordConfirmRequest(val email: String, val otp: String, val new_password: String)
