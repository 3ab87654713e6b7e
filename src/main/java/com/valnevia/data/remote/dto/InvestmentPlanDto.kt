/*
 * Holds one investment plan's terms as immutable values, with no logic of its own.
 */
package com.valnevia.data.remote.dto

/**
 * Minimum amounts are kept separately for INR and USDT.
 */
data class InvestmentPlanDto(
    val id: Int,
    val name: String,
    val risk_level: String,
    val duration_days: Int,
    val total_return_pct: Double,
    val monthly_return_pct: Double,
    val yearly_return_pct: Double,
    val min_amount_inr: Double,
    val min_amount_usdt: Double,
    val is_active: Boolean
)
