/*
 * Renders the wallet screen from the view model's state: a balance item, three running totals, a
 * history header and at most five recent transactions, inside a scaffold with a top bar and bottom
 * navigation. WalletScreen collects the state and passes the same nullable balance to both the
 * balance item and the summary row, so each must cope with a balance that has not arrived yet. The
 * transaction section shows exactly one of a spinner, an empty message or the rows, checked in
 * that order, so loading wins even when transactions are already held. Each row maps its type and
 * status strings to an icon and colors, with neutral fallbacks for values it does not recognise.
 */
package com.valnevia.ui.wallet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import com.valnevia.data.remote.dto.TransactionDto
import com.valnevia.data.remote.dto.WalletBalanceDto
import com.valnevia.ui.common.ValneViaBottomNav
import com.valnevia.ui.common.ValneViaTopBar
import com.valnevia.ui.navigation.Screen
import com.valnevia.ui.theme.GmBg
import com.valnevia.ui.theme.GmDanger
import com.valnevia.ui.theme.GmGold
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmPrimary
import com.valnevia.ui.theme.GmSuccess
import com.valnevia.ui.theme.GmWarning
import com.valnevia.ui.theme.GmWhite

@Composable
fun WalletScreen(
    onAddMoney: () -> Unit,
    onWithdraw: () -> Unit,
    onHistory: () -> Unit,
    onNavigate: (String) -> Unit,
    onBack: () -> Unit,
    viewModel: WalletViewModel = hiltViewModel()
) {
    // collectAsState makes this composable recompose each time the view model's state emits a new
    // value.
    val uiState by viewModel.state.collectAsState()
    val balance = uiState.balance
    Scaffold(
        topBar = { ValneViaTopBar("Wallet", onBack) },
        bottomBar = { ValneViaBottomNav(Screen.Wallet.route, onNavigate) },
        containerColor = GmBg
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            contentPadding = PaddingValues(16.dp)
        ) {
            item {
                // The call returns a function that is invoked at once with this item's
                // LazyItemScope as its argument.
                WalletScreenBalanceItem(
                    balance = balance,
                    onAddMoney = onAddMoney,
                    onWithdraw = onWithdraw
                )(this)
            }

            item {
                WalletSummary(balance = balance)
            }

            item {
                WalletHistoryHeader(onHistory = onHistory)
            }

            // Loading is checked before emptiness, so a refresh hides any transactions already
            // shown until loading ends.
            if (uiState.isLoading) {
                item { LoadingPlaceholder() }
            } else if (uiState.transactions.isEmpty()) {
                item { EmptyPlaceholder() }
            } else {
                // Keeps the first five in the list's existing order, or fewer if the list is
                // shorter; the full list is reached through the See all button.
                val recent = uiState.transactions.take(5)
                items(recent) { tx ->
                    _TransactionRow(tx = tx)
                }
            }
        }
    }
}

/**
 * The caller supplies the modifier, so a weight set in WalletSummary's Row sizes the card.
 */
@Composable
private fun _WalletStat(
    label: String,
    value: String,
    modifier: Modifier = Modifier
) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = GmWhite),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            Text(value, fontSize = 18.sp, fontWeight = FontWeight.Black)
            Text(label, color = GmMuted, fontSize = 11.sp)
        }
    }
}

@Composable
private fun _TransactionRow(tx: TransactionDto) {
    // Any type outside the four listed falls back to the generic card icon and the muted color.
    val (emoji, color) = when (tx.type) {
        "deposit"            -> "⬆️"  to GmSuccess
        "withdrawal"         -> "⬇️"  to GmDanger
        "investment_return"  -> "📈"  to GmPrimary
        "referral_bonus"     -> "👥"  to GmGold
        else                 -> "💳"  to GmMuted
    }
    // Only "withdrawal" gets a minus sign; every other type, including unknown ones, shows a plus.
    val sign = if (tx.type == "withdrawal") "-" else "+"
    // USDT amounts get no currency symbol, and every other currency is shown with the rupee sign.
    val sym = if (tx.currency == "USDT") "" else "₹"

    Card(
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = GmWhite),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(emoji, fontSize = 22.sp, modifier = Modifier.padding(end = 12.dp))
            Column(modifier = Modifier.weight(1f)) {
                // Replaces underscores with spaces, then capitalises only the first character, so
                // "investment_return" becomes "Investment return".
                Text(
                    tx.type.replace("_", " ").replaceFirstChar { it.titlecase() },
                    fontSize = 14.sp, fontWeight = FontWeight.SemiBold
                )
                // Keeps the first ten characters, which for an ISO-8601 timestamp is the date
                // part; shorter strings are shown whole.
                Text(tx.created_at.take(10), color = GmMuted, fontSize = 11.sp)
            }
            Column(horizontalAlignment = Alignment.End) {
                // A withdrawal of 1234.5 in INR is shown as "-₹1234.50", and a USDT deposit of 10
                // as "+10.00"; "%.2f" uses the default locale, so the decimal separator can vary.
                Text(
                    "$sign$sym${"%.2f".format(tx.amount)}",
                    color = color,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                // Any status other than "success" or "failed", such as a pending one, is drawn in
                // the warning color.
                val statusColor = when (tx.status) {
                    "success" -> GmSuccess
                    "failed"  -> GmDanger
                    else      -> GmWarning
                }
                Text(
                    tx.status.replaceFirstChar { it.titlecase() },
                    color = statusColor, fontSize = 11.sp
                )
            }
        }
    }
}

/** Deposited, withdrawn and earned totals in rupees. */
@Composable
private fun WalletSummary(balance: WalletBalanceDto?) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // With a null balance, each total falls back to 0.0 and is shown as "₹0.00", and the equal
        // weights split the row into thirds.
        _WalletStat("Deposited", "₹${"%.2f".format(balance?.total_deposited_inr ?: 0.0)}", Modifier.weight(1f))
        _WalletStat("Withdrawn", "₹${"%.2f".format(balance?.total_withdrawn_inr ?: 0.0)}", Modifier.weight(1f))
        _WalletStat("Earned", "₹${"%.2f".format(balance?.total_earnings_inr ?: 0.0)}", Modifier.weight(1f))
    }
}

@Composable
private fun WalletHistoryHeader(onHistory: () -> Unit) {
    // SpaceBetween pushes the title to the start and the See all button to the end.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("Recent Transactions", style = MaterialTheme.typography.titleMedium)
        TextButton(onClick = onHistory) { Text("See all", color = GmPrimary, fontWeight = FontWeight.Bold) }
    }
}

@Composable
private fun LoadingPlaceholder() {
    // The full-width padded box centres the spinner within the list item.
    Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = GmPrimary)
    }
}

@Composable
private fun EmptyPlaceholder() {
    // Shown only when loading has ended and the transaction list is empty.
    Text("No transactions yet", color = GmMuted, modifier = Modifier.padding(24.dp))
}
