/*
 * Carries wallet amounts as Double pairs, one INR and one USDT value per figure.
 */
package com.valnevia.data.remote.dto

/**
 * Only the two balances are required; locked and total amounts default to 0.0 when omitted.
 */
data class WalletBalanceDto(
    val balance_inr: Double,
    val balance_usdt: Double,
    val locked_inr: Double = 0.0,
    val locked_usdt: Double = 0.0,
    val total_deposited_inr: Double = 0.0,
    val total_deposited_usdt: Double = 0.0,
    val total_withdrawn_inr: Double = 0.0,
    val total_withdrawn_usdt: Double = 0.0,
    val total_earnings_inr: Double = 0.0,
    val total_earnings_usdt: Double = 0.0
)
