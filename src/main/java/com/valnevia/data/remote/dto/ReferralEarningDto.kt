/*
 * Models one referral earning entry, where amount is a Double paired with a separate currency
 * string.
 */
package com.valnevia.data.remote.dto

data class ReferralEarningDto(
    val id: Int,
    val source_user_name: String,
    val level: Int,
    val pct: Double,
    val amount: Double,
    val currency: String,
    val created_at: String
)
