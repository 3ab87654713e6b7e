/*
 * Holds a withdrawal's amount, currency (INR by default), payout method and PIN.
 */
package com.valnevia.data.remote.dto

data class WithdrawalRequest(
    val amount: Double,
    val currency: String = "INR",
    val payout_method_id: Int,
    val payment_pin: String
)
