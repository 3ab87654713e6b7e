/*
 * Renders a rounded white card with a "Notifications" heading and four labelled toggles, each
 * bound to one MutableState carried by SettingsCardItem. Each toggle reads its state's current
 * value and writes the new value back through its callback, so Compose recomposes everything
 * reading that state.
 */
package com.valnevia.ui.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valnevia.ui.theme.GmBg
import com.valnevia.ui.theme.GmWhite

/**
 * Plain Booleans would fix the toggles at construction; MutableState lets the card write changes
 * back where the states' supplier also sees them.
 */
private class SettingsCardItem(
    val notificationsEnabled: MutableState<Boolean>,
    val investmentAlerts: MutableState<Boolean>,
    val walletAlerts: MutableState<Boolean>,
    val referralAlerts: MutableState<Boolean>,
)

/**
 * As an extension on SettingsCardItem, the body reads the four states directly as receiver
 * members.
 */
@Composable
private fun SettingsCardItem.Content(scope: LazyItemScope)
{
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = GmWhite)
    ) {
        Column {
            Text(
                "Notifications",
                modifier = Modifier.padding(16.dp),
                style = MaterialTheme.typography.titleMedium
            )

            // Reading value here subscribes this composition to the state, so an assignment in the
            // callback redraws the toggle.
            SettingsToggle(
                "Push Notifications",
                notificationsEnabled.value
            ) { notificationsEnabled.value = it }

            // Dividers sit only between rows, giving three for four toggles.
            HorizontalDivider(color = GmBg)

            SettingsToggle(
                "Investment Alerts",
                investmentAlerts.value
            ) { investmentAlerts.value = it }

            HorizontalDivider(color = GmBg)

            SettingsToggle(
                "Wallet Alerts",
                walletAlerts.value
            ) { walletAlerts.value = it }

            HorizontalDivider(color = GmBg)

            SettingsToggle(
                "Referral Alerts",
                referralAlerts.value
            ) { referralAlerts.value = it }
        }
    }
}
