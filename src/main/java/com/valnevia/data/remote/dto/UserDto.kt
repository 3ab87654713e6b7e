/*
 * Carries a user's profile record; email, username and email_verified_at default to null and
 * has_payment_pin to false when the constructor omits them.
 */
package com.valnevia.data.remote.dto

data class UserDto(
    val id: Int,
    val first_name: String,
    val last_name: String,
    val mobile: String,
    val email: String? = null,
    val username: String? = null,
    val email_verified_at: String? = null,
    val referral_code: String,
    val kyc_status: String,
    val status: String,
    val has_payment_pin: Boolean = false,
    val created_at: String
)
