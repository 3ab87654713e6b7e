/*
 * Builds the Home tab from HomeViewModel's state flow: a greeting, a gradient wallet card, a
 * horizontal row of banners, a grid of shortcuts and a list of active vaults. All sections sit in
 * one LazyColumn and read the same collected state, so one new state redraws them together. Taps
 * never navigate directly. Tab switches go through onNavigate, and every other destination, such
 * as a vault's detail, goes through onOpen with a route built from Screen.
 */
package com.valnevia.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valnevia.ui.common.ValneViaBottomNav
import com.valnevia.ui.common.vaultProgressFraction
import com.valnevia.ui.navigation.Screen
import com.valnevia.ui.theme.GmBg
import com.valnevia.ui.theme.GmGold
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmPrimary
import com.valnevia.ui.theme.GmPrimaryDark
import com.valnevia.ui.theme.GmSuccess
import com.valnevia.ui.theme.GmWarning
import com.valnevia.ui.theme.GmWhite

/**
 * Six shortcuts, laid out below three to a row; only Rewards carries the NEW badge. Each route is
 * pushed with onOpen rather than switched to as a tab.
 */
private val quickActions = listOf(
    QuickAction("💰", "Add Money", Screen.Deposit.route),
    QuickAction("🏧", "Withdraw", Screen.Withdraw.route),
    QuickAction("👛", "Wallet", Screen.Wallet.route),
    QuickAction("👥", "Refer & Earn", Screen.Referral.route),
    QuickAction("🎁", "Rewards", Screen.Rewards.route, isNew = true),
    QuickAction("🔔", "Alerts", Screen.Notifications.route),
)

/**
 * Greeting, balances, banners, shortcuts and the vaults that are earning. onNavigate switches
 * tabs; onOpen pushes any other screen.
 */
@Composable
fun HomeScreen(
    onNavigate: (String) -> Unit,
    onOpen: (String) -> Unit,
    viewModel: HomeViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsState()
    // Refreshed on each return to Home, so a new investment or deposit shows at once; the first
    // showing already has the load the view model started.
    LaunchedEffect(Unit) { if (!viewModel.state.value.isLoading) viewModel.load() }

    // Passing Home's own route marks the Home tab as selected, and the bottom bar then ignores
    // taps on it.
    Scaffold(
        bottomBar = { ValneViaBottomNav(Screen.Home.route, onNavigate) },
        containerColor = GmBg
    ) { padding ->
        LazyColumn(
            Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            item {
                // Falls back to "there" when the user or its first_name is null, for example
                // before the first load finishes.
                Text(
                    "Hello, ${state.user?.first_name ?: "there"} 👋",
                    style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Black)
                )
            }
            item {
                // Tapping anywhere on the card opens Wallet. The clip comes before background and
                // clickable, so both the gradient and the touch ripple keep the 20 dp rounded
                // corners.
                Box(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp))
                        .background(Brush.linearGradient(listOf(GmPrimary, GmPrimaryDark)))
                        .clickable { onOpen(Screen.Wallet.route) }
                        .padding(20.dp)
                ) {
                    Column {
                        Text("Wallet Balance", color = GmWhite.copy(alpha = 0.7f), fontSize = 13.sp)
                        // INR shows two decimals and USDT four, and each shows zero until a
                        // balance has loaded.
                        Text("₹${"%.2f".format(state.balance?.balance_inr ?: 0.0)}", color = GmWhite, fontSize = 30.sp, fontWeight = FontWeight.Black)
                        Text("${"%.4f".format(state.balance?.balance_usdt ?: 0.0)} USDT", color = GmGold, fontSize = 13.sp)
                    }
                }
            }
            item {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Each banner card is a fixed 260 dp wide, so the row scrolls sideways once
                    // the banners are wider than the screen.
                    items(state.banners) { banner ->
                        Card(
                            Modifier.width(260.dp),
                            shape = RoundedCornerShape(16.dp),
                            colors = CardDefaults.cardColors(containerColor = GmWhite)
                        ) {
                            Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                                Text(banner.emoji, fontSize = 30.sp, modifier = Modifier.padding(end = 12.dp))
                                Column {
                                    Text(banner.title, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                                    Text(banner.subtitle, color = GmMuted, fontSize = 12.sp)
                                }
                            }
                        }
                    }
                }
            }
            item {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // chunked(3) splits the six actions into two rows of three. If the list length
                    // is not a multiple of three, the last row has fewer cards, and because each
                    // card uses weight(1f) they widen to fill that row.
                    quickActions.chunked(3).forEach { row ->
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            row.forEach { action ->
                                Card(
                                    Modifier.weight(1f).clickable { onOpen(action.route) },
                                    shape = RoundedCornerShape(14.dp),
                                    colors = CardDefaults.cardColors(containerColor = GmWhite)
                                ) {
                                    Column(Modifier.fillMaxWidth().padding(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                                        Text(action.emoji, fontSize = 22.sp)
                                        Text(action.label, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                                        if (action.isNew) Text("NEW", color = GmWarning, fontSize = 9.sp, fontWeight = FontWeight.Black)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            item { Text("Active Vaults", style = MaterialTheme.typography.titleMedium) }
            // The placeholder reads "Loading…" while a load runs, and the empty message once
            // loading has finished with no vaults.
            if (state.activeInvestments.isEmpty()) {
                item {
                    Text(
                        if (state.isLoading) "Loading…" else "No active vaults. Start one on Earn.",
                        color = GmMuted, fontSize = 13.sp
                    )
                }
            }
            // Cards are keyed by investment id, so a reload matches each card to its investment
            // rather than to its position in the list.
            items(state.activeInvestments, key = { it.id }) { inv ->
                val sym = if (inv.currency == "USDT") "" else "₹"
                Card(
                    Modifier.fillMaxWidth().clickable { onOpen(Screen.VaultDetail.withId(inv.id)) },
                    shape = RoundedCornerShape(14.dp),
                    colors = CardDefaults.cardColors(containerColor = GmWhite)
                ) {
                    Column(Modifier.padding(14.dp)) {
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                            Text(inv.plan_name, fontWeight = FontWeight.Bold)
                            Text("$sym${"%.2f".format(inv.current_value)}", color = GmSuccess, fontWeight = FontWeight.Bold)
                        }
                        // The progress lambda is read when the bar draws, and its value comes from
                        // vaultProgressFraction on the investment.
                        LinearProgressIndicator(progress = { inv.vaultProgressFraction() }, modifier = Modifier.fillMaxWidth().padding(top = 8.dp), color = GmPrimary)
                    }
                }
            }
        }
    }
}
