/*
 * Shows a support page with a top bar, a short prompt and one tappable card per contact channel,
 * in the order the channel list gives. Tapping a card reads that channel's URL from string
 * resources and asks the system to view it through an ACTION_VIEW intent. If starting the activity
 * throws, a coroutine from the composition's scope passes the shared snackbar state and the
 * channel to showChannelUnavailable. The Scaffold hosts that snackbar state, so the notice appears
 * on this screen.
 */
package com.valnevia.ui.profile

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valnevia.R
import com.valnevia.ui.common.ValneViaTopBar
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmWhite
import kotlinx.coroutines.launch

@Composable
fun SupportScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // Remembered so the same snackbar state survives recomposition; a fresh instance each time
    // would detach the host from the messages launched on click.
    val snackbar = remember { SnackbarHostState() }
    // The click callback is not a coroutine, so the snackbar call is launched from this scope,
    // which is bound to the composition's lifetime.
    val scope = rememberCoroutineScope()
    // Rebuilt on every recomposition; each entry pairs a display label with a string resource id
    // for its URL and a drawable for its icon.
    val channels = listOf(
        SupportChannel("WhatsApp", R.string.support_whatsapp_url, R.drawable.ic_whatsapp),
        SupportChannel("Telegram", R.string.support_telegram_url, R.drawable.ic_telegram),
        SupportChannel("Instagram", R.string.support_instagram_url, R.drawable.ic_instagram),
    )
    // The Scaffold's inner padding is applied to the column before its background.
    Scaffold(
        snackbarHost = { SnackbarHost(snackbar) },
        containerColor = GmWhite,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(GmWhite),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ValneViaTopBar(title = "Support", onBack = onBack)
            Column(
                modifier = Modifier.padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    "Reach us on your preferred channel.",
                    color = GmMuted,
                    fontSize = 14.sp,
                    modifier = Modifier.padding(bottom = 4.dp),
                )
                channels.forEach { channel ->
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // The URL is resolved at tap time from the channel's resource id,
                                // not when the list is built.
                                val url = context.getString(channel.urlRes)
                                // Any exception is caught, including the one thrown when no
                                // installed app can handle the URI, so a tap never crashes the
                                // screen.
                                try {
                                    context.startActivity(
                                        Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                    )
                                } catch (e: Exception) {
                                    // No app could open the link; tell the user instead
                                    scope.launch { showChannelUnavailable(snackbar, channel) }
                                }
                            },
                        shape = RoundedCornerShape(16.dp),
                        colors = CardDefaults.cardColors(containerColor = GmWhite),
                        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
                    ) {
                        // The channel's icon and label are drawn by ChannelCardContent; the whole
                        // card area responds to taps.
                        ChannelCardContent(channel = channel)
                    }
                }
            }
        }
    }
}
