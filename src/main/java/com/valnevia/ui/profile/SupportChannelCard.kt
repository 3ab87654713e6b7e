/*
 * Renders a support channel's icon and label in a row, and shows a snackbar naming a channel that
 * no installed app can open.
 */
package com.valnevia.ui.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Icon and name of one support channel, inside its card. */
@Composable
internal fun ChannelCardContent(channel: SupportChannel) {
    Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        // contentDescription is null, so accessibility services skip the icon and read the label
        // text beside it.
        Image(painterResource(channel.iconRes), contentDescription = null, modifier = Modifier.size(32.dp))
        Text(channel.label, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(start = 14.dp))
    }
}

/** Suspends until the snackbar is dismissed, so call it from a coroutine. */
internal suspend fun showChannelUnavailable(snackbar: SnackbarHostState, channel: SupportChannel) {
    // Uses the same label as the card, so the message names the channel the way its card does.
    snackbar.showSnackbar("No app found to open ${channel.label}")
}
