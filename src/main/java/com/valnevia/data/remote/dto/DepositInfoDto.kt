/*
 * Deposit details for one currency: UPI, display name, address, network and QR image, each
 * optional.
 */
package com.valnevia.data.remote.dto

data class DepositInfoDto(
    val currency: String,
    val upi_vpa: String? = null,
    val display_name: String? = null,
    val address: String? = null,
    val network: String? = null,
    val qr_image_url: String? = null
)
