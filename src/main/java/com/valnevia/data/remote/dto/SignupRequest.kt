/*
 * Sign-up details where every field is required except referral_code, which defaults to null.
 */
package com.valnevia.data.remote.dto

data class SignupRequest(
    val email: String, val first_name: String, val last_name: String,
    val mobile: String, val password: String, val referral_code: String? = null
)
