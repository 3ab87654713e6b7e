/*
 * Shows the user's points total in a card, followed by one card per reward marked Earned or
 * Locked. Rewards and points come from two separate view model flows, so the total and the list
 * update independently; the screen shows no loading or error state.
 */
package com.valnevia.ui.rewards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valnevia.ui.common.ValneViaTopBar
import com.valnevia.ui.theme.GmBg
import com.valnevia.ui.theme.GmGold
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmSuccess
import com.valnevia.ui.theme.GmWhite

/** Points total and every reward, earned ones marked. */
@Composable
fun RewardsScreen(onBack: () -> Unit, viewModel: RewardsViewModel = hiltViewModel()) {
    // Both flows are collected here, and a new value in either recomposes the screen.
    val rewards by viewModel.rewards.collectAsState()
    val points by viewModel.points.collectAsState()
    Scaffold(topBar = { ValneViaTopBar("Rewards", onBack) }, containerColor = GmBg) { padding ->
        LazyColumn(
            Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The total is the first lazy item, so it scrolls away with the list.
            item {
                Card(shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(containerColor = GmWhite)) {
                    Column(Modifier.fillMaxWidth().padding(18.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        // Printed as the raw number with no grouping, so 12500 shows as "12500".
                        Text("$points", color = GmGold, fontSize = 34.sp, fontWeight = FontWeight.Black)
                        Text("Total points", color = GmMuted, fontSize = 12.sp)
                    }
                }
            }
            // Ids must be unique among rewards because LazyColumn rejects duplicate keys; keying
            // by id keeps each card's state with its reward when the list reorders.
            items(rewards, key = { it.id }) { r ->
                Card(shape = RoundedCornerShape(12.dp), colors = CardDefaults.cardColors(containerColor = GmWhite)) {
                    Row(Modifier.fillMaxWidth().padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                        // icon is shown as text at 24sp, not as an image resource.
                        Text(r.icon, fontSize = 24.sp, modifier = Modifier.padding(end = 12.dp))
                        Column(Modifier.weight(1f)) {
                            Text(r.title, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                            Text(r.description, color = GmMuted, fontSize = 12.sp)
                        }
                        Column(horizontalAlignment = Alignment.End) {
                            // The reward's points show whether it is earned or not, with a plus in
                            // front.
                            Text("+${r.points}", color = GmGold, fontWeight = FontWeight.Bold)
                            // earned picks both the word and its color.
                            Text(if (r.earned) "Earned" else "Locked", color = if (r.earned) GmSuccess else GmMuted, fontSize = 11.sp)
                        }
                    }
                }
            }
        }
    }
}
