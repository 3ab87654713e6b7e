/*
 * Partial profile update: every field defaults to null, so callers pass only changed values.
 */
package com.valnevia.data.remote.dto

data class UserUpdateRequest(
    val first_name: String? = null,
    val last_name: String? = null,
    val mobile: String? = null
)
