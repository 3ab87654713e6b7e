/*
 * Pairs the otp value with new_pin, both held as plain strings.
 */
package com.valnevia.data.remote.dto

data class PaymentPinResetConfirmRequest(val otp: String, val new_pin: String)
