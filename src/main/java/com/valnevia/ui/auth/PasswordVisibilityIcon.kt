/*
 * Draws the trailing icon for a password field from the shared visibility flag: the hide icon and
 * label while the password is visible, the show icon otherwise. Toggling the flag is left to the
 * caller.
 */
package com.valnevia.ui.auth

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.valnevia.ui.theme.GmMuted

@Composable
fun PasswordVisibilityIcon(passwordVisible: MutableState<Boolean>) {
    Icon(
        imageVector = if (passwordVisible.value) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
        contentDescription = if (passwordVisible.value) "Hide" else "Show",
        tint = GmMuted
    )
}
