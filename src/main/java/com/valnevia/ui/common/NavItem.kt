/*
 * Lists the bottom navigation entries, each pairing a label and an icon held as a text string, not
 * an image, with the route of its matching Screen.
 */
package com.valnevia.ui.common

import com.valnevia.ui.navigation.Screen

enum class NavItem(val label: String, val icon: String, val route: String) {
    Home("Home", "\uD83C\uDFE0", Screen.Home.route),
    Earn("Earn", "\uD83D\uDCC8", Screen.Earn.route),
    Vaults("Vaults", "\uD83C\uDFE6", Screen.Vaults.route),
    History("History", "\uD83D\uDD50", Screen.History.route),
    Profile("Profile", "\uD83D\uDC64", Screen.Profile.route),
}
