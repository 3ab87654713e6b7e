package com.valnevia.ui.wallet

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
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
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
import com.valnevia.ui.theme.gmBg
import com.valnevia.ui.theme.gmDanger
import com.valnevia.ui.theme.gmGold
import com.valnevia.ui.theme.gmMuted
import com.valnevia.ui.theme.gmPrimary
import com.valnevia.ui.theme.gmSuccess
import com.valnevia.ui.theme.gmWarning
import com.valnevia.ui.theme.gmWhite

@Composable
fun WalletScreen(
    onAddMoney: () -> Unit,
    onWithdraw: () -> Unit,
    onHistory: () -> Unit,
    onNavigate: (String) -> Unit,
    onBack: () -> Unit,
    viewModel: WalletViewModel = hiltViewModel()
) {
    val uiState by viewModel.state.collectAsState()
    val balance = uiState.balance
    Scaffold(
        topBar = { ValneViaTopBar("Wallet", onBack) },
        bottomBar = { ValneViaBottomNav(Screen.Wallet.route, onNavigate) },
        containerColor = gmBg
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            contentPadding = PaddingValues(16.dp)
        ) {
            item {
                WalletBalanceCard(
                    balance = balance,
                    onAddMoney = onAddMoney,
                    onWithdraw = onWithdraw
                )
            }

            item {
                WalletSummary(balance = balance)
            }

            item {
                WalletHistoryHeader(onHistory = onHistory)
            }

            // Loading is checked before emptiness so the empty placeholder does not appear while
            // the first fetch is still running.
            if (uiState.isLoading) {
                item { LoadingPlaceholder() }
            } else if (uiState.transactions.isEmpty()) {
                item { EmptyPlaceholder() }
            } else {
                // Shows at most the first five transactions in the order the state holds them. The
                // full list is behind onHistory.
                val recent = uiState.transactions.take(5)
                items(recent) { tx ->
                    _TransactionRow(tx = tx)
                }
            }
        }
    }
}

@Composable
private fun _WalletStat(
    label: String,
    value: String,
    modifier: Modifier = Modifier
) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = gmWhite),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            Text(value, fontSize = 18.sp, fontWeight = FontWeight.Black)
            Text(label, color = gmMuted, fontSize = 11.sp)
        }
    }
}

@Composable
private fun _TransactionRow(tx: TransactionDto) {
    // Unrecognised types fall back to a generic card icon and the muted colour.
    val (emoji, color) = when (tx.type) {
        "deposit"            -> "⬆️"  to gmSuccess
        "withdrawal"         -> "⬇️"  to gmDanger
        "investment_return"  -> "📈"  to gmPrimary
        "referral_bonus"     -> "👥"  to gmGold
        else                 -> "💳"  to gmMuted
    }
    // Only "withdrawal" gets a minus sign; every other type, unknown ones included, is shown as a
    // credit with "+".
    val sign = if (tx.type == "withdrawal") "-" else "+"
    // Any currency other than "USDT" gets the rupee symbol. For example, a deposit of 1500.0 in
    // INR shows "+₹1500.00", and a USDT withdrawal of 12.5 shows "-12.50".
    val sym = if (tx.currency == "USDT") "" else "₹"

    Card(
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = gmWhite),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(emoji, fontSize = 22.sp, modifier = Modifier.padding(end = 12.dp))
            Column(modifier = Modifier.weight(1f)) {
                // Turns "investment_return" into "Investment return".
                Text(
                    tx.type.replace("_", " ").replaceFirstChar { it.titlecase() },
                    fontSize = 14.sp, fontWeight = FontWeight.SemiBold
                )
                // Keeps the first ten characters, which is the date part of a "yyyy-MM-dd…"
                // timestamp. Shorter strings are shown whole.
                Text(tx.created_at.take(10), color = gmMuted, fontSize = 11.sp)
            }
            Column(horizontalAlignment = Alignment.End) {
                // The "%.2f" format uses the device's default locale, so the decimal separator can
                // be a comma.
                Text(
                    "$sign$sym${"%.2f".format(tx.amount)}",
                    color = color,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                // Any status other than "success" or "failed", such as a pending one, is drawn in
                // the warning colour.
                val statusColor = when (tx.status) {
                    "success" -> gmSuccess
                    "failed"  -> gmDanger
                    else      -> gmWarning
                }
                Text(
                    tx.status.replaceFirstChar { it.titlecase() },
                    color = statusColor, fontSize = 11.sp
                )
            }
        }
    }
}
