/*
 * Shows the user's payout methods as cards, using state collected from PayoutMethodsViewModel,
 * with a button that hands control to the caller's add flow. Toggle and delete taps on a card are
 * forwarded to the view model by method id, and the screen redraws when the view model emits new
 * state. A loading overlay and an error snackbar are both driven from that same state.
 */
package com.valnevia.ui.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valnevia.data.remote.dto.PayoutMethodDto
import com.valnevia.ui.common.ValneViaTopBar
import com.valnevia.ui.common.LoadingOverlay
import com.valnevia.ui.theme.GmBg
import com.valnevia.ui.theme.GmError
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmPrimary
import com.valnevia.ui.theme.GmPrimaryContainer
import com.valnevia.ui.theme.GmWhite

@Composable
fun PayoutMethodsScreen(
    onAdd: () -> Unit, onBack: () -> Unit,
    viewModel: PayoutMethodsViewModel = hiltViewModel()
) {
    // Collecting the flow as Compose state makes every new emission recompose this screen.
    val state by viewModel.state.collectAsState()
    // The Unit key runs load once when the screen enters composition, not on each recomposition;
    // it runs again only if the screen leaves and re-enters composition.
    LaunchedEffect(Unit) { viewModel.load() }
    // Wrapping the Scaffold in a Box lets the loading overlay drawn later cover the whole
    // scaffold, including the top bar and the add button.
    Box(Modifier.fillMaxSize()) {
    Scaffold(
        topBar = { ValneViaTopBar("Payout Methods", onBack) },
        floatingActionButton = {
            FloatingActionButton(onClick = onAdd, shape = RoundedCornerShape(16.dp),
                containerColor = GmPrimary, contentColor = GmWhite) {
                Icon(Icons.Filled.Add, null)
            }
        },
        containerColor = GmBg
    ) { pad ->
        if (state.methods.isEmpty() && !state.isLoading) {
            // This placeholder needs both an empty list and no load in progress, so the first load
            // shows the overlay instead of a flash of "No payout methods yet".
            Column(Modifier.fillMaxSize().padding(pad).padding(40.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
                Text("🏦", fontSize = 56.sp)
                Spacer(Modifier.height(16.dp))
                Text("No payout methods yet", style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold))
                Spacer(Modifier.height(6.dp))
                Text("Add a bank account or UPI VPA to receive your withdrawals.", color = GmMuted, fontSize = 13.sp, textAlign = TextAlign.Center)
            }
        } else {
            LazyColumn(Modifier.fillMaxSize().padding(pad), contentPadding = PaddingValues(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Keying items by id keeps each card's composition tied to its method when items
                // are removed or reordered; the ids must be unique within the list.
                items(state.methods, key = { it.id }) { pm -> PayoutMethodCard(pm, { viewModel.toggle(pm.id) }, { viewModel.delete(pm.id) }) }
            }
        }
        if (state.error != null) {
            // The snackbar stays up for as long as state.error is non-null, since nothing here
            // clears it.
            Snackbar(modifier = Modifier.padding(20.dp)) { Text(state.error ?: "") }
        }
    }
    // Drawn after the Scaffold inside the Box, so it paints on top.
    if (state.isLoading) LoadingOverlay()
    }
}

@Composable
private fun PayoutMethodCard(pm: PayoutMethodDto, onToggle: () -> Unit, onDelete: () -> Unit) {
    Card(shape = RoundedCornerShape(14.dp), colors = CardDefaults.cardColors(containerColor = GmWhite), elevation = CardDefaults.cardElevation(2.dp)) {
        Column(Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.size(40.dp).background(GmPrimaryContainer, RoundedCornerShape(10.dp)), contentAlignment = Alignment.Center) {
                    // Any type other than "bank" gets the phone icon and the UPI-style details
                    // below.
                    Icon(if (pm.type == "bank") Icons.Filled.AccountBalance else Icons.Filled.Phone, null, tint = GmPrimary)
                }
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    // A non-null label always wins; the bank or UPI default is used only when
                    // label is null.
                    Text(pm.label ?: if (pm.type == "bank") "Bank account" else "UPI", fontWeight = FontWeight.ExtraBold)
                    // For a bank method, account "123456789012" with IFSC "ABCD0123456" shows
                    // "•••• 9012 · ABCD0123456". A number shorter than four characters is shown
                    // whole, and null fields leave blanks around the "·".
                    Text(if (pm.type == "bank") "${pm.account_number?.takeLast(4)?.let { "•••• $it" } ?: ""} · ${pm.ifsc_code ?: ""}" else (pm.upi_vpa ?: ""), color = GmMuted, fontSize = 12.sp)
                }
                // The switch ignores the new checked value and just calls onToggle, so it only
                // flips once the view model emits an updated is_active.
                Switch(checked = pm.is_active, onCheckedChange = { onToggle() })
            }
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.Top) {
                // Delete is sent straight to the view model, with no confirmation step on this
                // screen.
                TextButton(onClick = onDelete) { Text("Delete", color = GmError) }
            }
        }
    }
}
