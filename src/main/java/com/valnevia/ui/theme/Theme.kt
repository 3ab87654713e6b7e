/*
 * Defines the app's color constants and a light Material 3 theme that applies some of them and
 * sets the Nunito font on three text styles. Screens wrap their content in ValneViaTheme and also
 * use the constants directly.
 */
package com.valnevia.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.valnevia.R

/**
 * Also the top of the profile header gradient, with GmPrimaryDark at the bottom.
 */
val GmPrimary = Color(0xFF5B3FD9)
val GmPrimaryDark = Color(0xFF3D27A8)
val GmPrimaryContainer = Color(0xFFEDE9FE)
val GmOnPrimaryContainer = Color(0xFF2E1A87)
val GmAccent = Color(0xFF8B5CF6)
val GmBg = Color(0xFFF5F5F8)
val GmWhite = Color(0xFFFFFFFF)
val GmCard = Color(0xFFFFFFFF)
val GmText = Color(0xFF1A1A2E)
val GmTextPrimary = Color(0xFF1A1A2E)
val GmTextSecondary = Color(0xFF5E5E72)
val GmMuted = Color(0xFF7A7A8E)
val GmDark = Color(0xFF12121C)
val GmSuccess = Color(0xFF15803D)
val GmSuccessContainer = Color(0xFFDCFCE7)
/**
 * GmError holds the same value, and GmError is the one passed to the color scheme.
 */
val GmDanger = Color(0xFFDC2626)
val GmDangerContainer = Color(0xFFFEE2E2)
val GmError = Color(0xFFDC2626)
val GmRed = Color(0xFFEF4444)
val GmWarning = Color(0xFFD97706)
val GmGold = Color(0xFFF5B301)

private val Nunito = FontFamily(Font(R.font.nunito))

@Composable
fun ValneViaTheme(content: @Composable () -> Unit) {
    // The default Typography is the base. merge lays only fontFamily over headlineMedium,
    // headlineSmall and titleMedium, so every other style keeps the default font.
    val base = Typography()
    // Only a light scheme is built; roles not set here keep lightColorScheme's defaults.
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = GmPrimary,
            primaryContainer = GmPrimaryContainer,
            onPrimaryContainer = GmOnPrimaryContainer,
            background = GmBg,
            surface = GmWhite,
            error = GmError,
        ),
        typography = base.copy(
            headlineMedium = base.headlineMedium.merge(TextStyle(fontFamily = Nunito)),
            headlineSmall = base.headlineSmall.merge(TextStyle(fontFamily = Nunito)),
            titleMedium = base.titleMedium.merge(TextStyle(fontFamily = Nunito)),
        ),
        content = content,
    )
}
