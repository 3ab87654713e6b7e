/*
 * Pairs the current PIN with its replacement in one request body.
 */
package com.valnevia.data.remote.dto

data class PaymentPinUpdateRequest(val current_pin: String, val new_pin: String)
