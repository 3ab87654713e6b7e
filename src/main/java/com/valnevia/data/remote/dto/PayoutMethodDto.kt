/*
 * Models a stored payout method, which has the create request's fields plus an id, an active flag
 * and a creation time.
 */
package com.valnevia.data.remote.dto

/**
 * is_active defaults to true when no value is supplied, and created_at stays a raw string.
 */
data class PayoutMethodDto(
    val id: Int,
    val type: String,
    val label: String? = null,
    val account_number: String? = null,
    val account_holder_name: String? = null,
    val ifsc_code: String? = null,
    val upi_vpa: String? = null,
    val upi_holder_name: String? = null,
    val is_active: Boolean = true,
    val created_at: String
)
