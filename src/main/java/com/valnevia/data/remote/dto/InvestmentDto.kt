package com.valnevia.data.remote.dto

// Investment DTOs
data class InvestmentDto(
    val id: Int,
    val plan_id: Int,
    val plan_name: String,
    val risk_level: String,
    val currency: String,
    val principal: Double,
    val days_passed: Int,
    val total_days: Int,
    val total_return_pct: Double,
    val status: String,
    val payment_source: String = "wallet",
    val payment_status: String = "paid",
    val payment_screenshot: String? = null,
    val started_at: String? = null,
    val matures_at: String? = null,
    val created_at: String = "",
    val current_value: Double,
    val final_value: Double,
    val today_gain: Double,
    val total_earned: Double
)
