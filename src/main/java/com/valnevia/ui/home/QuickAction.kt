package com.valnevia.ui.home

/**
 * Visible only in this file; isNew stays false unless an action sets it.
 */
private data class QuickAction(
    val emoji: String,
    val label: String,
    val route: String,
    val isNew: Boolean = false,
)
