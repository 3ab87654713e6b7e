/*
 * Describes a new payout method, where only type is required and every other field defaults to
 * null, so a caller sets just the fields that apply.
 */
package com.valnevia.data.remote.dto

data class PayoutMethodCreateRequest(
    val type: String,
    val label: String? = null,
    val account_number: String? = null,
    val account_holder_name: String? = null,
    val ifsc_code: String? = null,
    val upi_vpa: String? = null,
    val upi_holder_name: String? = null
)
