/*
 * Holds the text and emoji for one Home screen banner.
 */
package com.valnevia.ui.home

data class HomeBanner(val title: String, val subtitle: String, val emoji: String)
