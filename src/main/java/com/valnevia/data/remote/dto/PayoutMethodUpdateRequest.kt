/*
 * Holds the editable payout method fields, all nullable and null by default; type, account_number
 * and upi_vpa cannot be changed through it.
 */
package com.valnevia.data.remote.dto

data class PayoutMethodUpdateRequest(
    val label: String? = null,
    val account_holder_name: String? = null,
    val ifsc_code: String? = null,
    val upi_holder_name: String? = null,
    val is_active: Boolean? = null
)
