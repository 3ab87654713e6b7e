package com.valnevia.domain

import kotlin.math.pow

/**
 * Value of [amount] on [day] of a vault whose total return over [durationDays] is
 * [totalReturnPct] percent, compounded daily: day 0 is the amount, the last day is the final
 * value, and days outside the term are clamped to it.
 */
fun valneviaVaultValue(amount: Double, totalReturnPct: Double, durationDays: Int, day: Int): Double {
    if (durationDays <= 0) return amount
    val d = day.coerceIn(0, durationDays)
    return amount * (1 + totalReturnPct / 100).pow(d.toDouble() / durationDays)
}
