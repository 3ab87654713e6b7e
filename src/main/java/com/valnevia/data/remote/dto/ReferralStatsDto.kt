/*
 * Referral summary holding the code, referral count, and separate INR and USDT earnings totals.
 */
package com.valnevia.data.remote.dto

data class ReferralStatsDto(
    val referral_code: String,
    val total_referrals: Int,
    val total_earnings_inr: Double,
    val total_earnings_usdt: Double
)
