package com.valnevia.ui.profile

/**
 * One support channel card: its name, the string resource of its link and its icon.
 */
internal data class SupportChannel(
    val label: String,
    val urlRes: Int,
    val iconRes: Int,
)
