package com.valnevia.ui.profile

/**
 * Private to this file, so only code here builds or reads these entries.
 */
private data class SupportChannel(
    val label: String,
    val urlRes: Int,
    val iconRes: Int,
)
