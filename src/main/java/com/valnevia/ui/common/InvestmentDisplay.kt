/*
 * Derives display text, colours, a progress fraction and screenshot-upload eligibility for an
 * investment from its status, payment status, payment source and screenshot fields. The label and
 * colour functions check payment status first: awaiting_payment and rejected override the
 * investment status, which decides the result only otherwise. All string comparisons ignore case,
 * either through equals with ignoreCase or by lowercasing first.
 */
package com.valnevia.ui.common

import androidx.compose.ui.graphics.Color
import com.valnevia.data.remote.dto.InvestmentDto
import com.valnevia.ui.theme.GmBg
import com.valnevia.ui.theme.GmDanger
import com.valnevia.ui.theme.GmDangerContainer
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmPrimary
import com.valnevia.ui.theme.GmPrimaryContainer
import com.valnevia.ui.theme.GmSuccess
import com.valnevia.ui.theme.GmSuccessContainer
import com.valnevia.ui.theme.GmWarning

/**
 * Pale container colour for the awaiting-payment chip, paired with GmWarning for its text.
 */
private val GmWarningContainer = Color(0xFFFEF9C3)

/**
 * True only when the investment is active and its payment is marked paid; the progress fraction is
 * zero in every other case.
 */
fun InvestmentDto.isAccruingVault(): Boolean =
    status.equals("active", ignoreCase = true) &&
        payment_status.equals("paid", ignoreCase = true)

fun InvestmentDto.vaultStatusLabel(): String {
    val ps = payment_status.lowercase()
    return when {
        ps == "awaiting_payment" -> "Awaiting payment"
        ps == "rejected" -> "Rejected"
        else -> status.replaceFirstChar { it.titlecase() }
    }
}

fun InvestmentDto.vaultStatusLabelColor(): Color {
    val ps = payment_status.lowercase()
    return when {
        ps == "awaiting_payment" -> GmWarning
        ps == "rejected" -> GmDanger
        else -> when (status.lowercase()) {
            "active" -> GmPrimary
            "matured" -> GmSuccess
            else -> GmMuted
        }
    }
}

fun InvestmentDto.vaultStatusChipContainerColor(): Color {
    val ps = payment_status.lowercase()
    return when {
        ps == "awaiting_payment" -> GmWarningContainer
        ps == "rejected" -> GmDangerContainer
        else -> when (status.lowercase()) {
            "active" -> GmPrimaryContainer
            "matured" -> GmSuccessContainer
            else -> GmBg
        }
    }
}

/**
 * Example: 45 of 90 days gives 0.5. A total of zero or less is raised to 1 so the division never
 * divides by zero, and the clamp caps overrun days at 1.0.
 */
fun InvestmentDto.vaultProgressFraction(): Float =
    if (isAccruingVault()) {
        (days_passed.toFloat() / total_days.coerceAtLeast(1)).coerceIn(0f, 1f)
    } else {
        0f
    }

/**
 * Uses the same mapping as vaultStatusLabelColor, so the bar and the label always share a colour.
 */
fun InvestmentDto.vaultProgressColor(): Color {
    val ps = payment_status.lowercase()
    return when {
        ps == "awaiting_payment" -> GmWarning
        ps == "rejected" -> GmDanger
        else -> when (status.lowercase()) {
            "active" -> GmPrimary
            "matured" -> GmSuccess
            else -> GmMuted
        }
    }
}

/**
 * This and the next check split external QR payments still awaiting confirmation: with no
 * screenshot an upload is allowed, while a non-blank one means it waits for review. A blank string
 * counts as no screenshot.
 */
fun InvestmentDto.canUploadPaymentScreenshotFromVaults(): Boolean =
    payment_source.equals("external_qr", ignoreCase = true) &&
        payment_status.equals("awaiting_payment", ignoreCase = true) &&
        payment_screenshot.isNullOrBlank()

fun InvestmentDto.hasPaymentScreenshotPendingReview(): Boolean =
    payment_source.equals("external_qr", ignoreCase = true) &&
        payment_status.equals("awaiting_payment", ignoreCase = true) &&
        !payment_screenshot.isNullOrBlank()
