package com.valnevia.ui.home

/**
 * One Home shortcut; isNew stays false unless an action sets it.
 */
internal data class QuickAction(
    val emoji: String,
    val label: String,
    val route: String,
    val isNew: Boolean = false,
)
