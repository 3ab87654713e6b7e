/*
 * Shows the notifications from NotificationsViewModel's flow in a LazyColumn, under a top bar with
 * a Back button. Each card takes its tint and title weight from is_read. Tapping an unread card
 * asks the view model to mark it read, and the card changes once the flow emits the updated item.
 */
package com.valnevia.ui.notifications

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valnevia.ui.common.ValneViaTopBar
import com.valnevia.ui.theme.GmBg
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmPrimaryContainer
import com.valnevia.ui.theme.GmWhite

/** The user's notifications; unread ones are tinted and bold, and a tap marks one read. */
@Composable
fun NotificationsScreen(onBack: () -> Unit, viewModel: NotificationsViewModel = hiltViewModel()) {
    val notifications by viewModel.notifications.collectAsState()
    Scaffold(topBar = { ValneViaTopBar("Notifications", onBack) }, containerColor = GmBg) { padding ->
        LazyColumn(
            Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // When the list is empty, only this line is shown, because the items call below then
            // adds nothing.
            if (notifications.isEmpty()) {
                item { Text("No notifications yet", color = GmMuted, modifier = Modifier.padding(24.dp)) }
            }
            // Cards are keyed by notification id, so each keeps its identity when it changes from
            // unread to read.
            items(notifications, key = { it.id }) { n ->
                Card(
                    Modifier.fillMaxWidth().clickable { if (!n.is_read) viewModel.markRead(n.id) },
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = if (n.is_read) GmWhite else GmPrimaryContainer)
                ) {
                    Column(Modifier.padding(14.dp)) {
                        Text(n.title, fontWeight = if (n.is_read) FontWeight.Normal else FontWeight.Bold, fontSize = 14.sp)
                        Text(n.body, fontSize = 13.sp)
                        // Shows the first ten characters of created_at, which is the date part
                        // when the value is an ISO-8601 timestamp; a shorter string shows in full.
                        Text(n.created_at.take(10), color = GmMuted, fontSize = 11.sp)
                    }
                }
            }
        }
    }
}
