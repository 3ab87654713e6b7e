/*
 * One referred user: id, full name, join time as text, and whether they invested.
 */
package com.valnevia.data.remote.dto

data class ReferralUserDto(
    val id: Int, val full_name: String,
    val joined_at: String,
    val has_invested: Boolean
)
