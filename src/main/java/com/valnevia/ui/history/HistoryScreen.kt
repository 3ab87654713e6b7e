/*
 * Renders the wallet's transactions as a scrollable list of cards, each showing an icon, a type
 * label, a date, an optional UTR, a signed amount and a status, inside a scaffold with a top bar
 * and bottom navigation. Data comes from the WalletViewModel state flow. The screen calls load()
 * on every ON_RESUME of the lifecycle owner and again on pull-to-refresh. A withdrawal still in
 * "processing" gets a cancel button that only records the transaction in local pendingCancel
 * state. The confirmation dialog drawn after the scaffold then calls cancelWithdrawal with that
 * transaction's id, or clears the state without calling it.
 */
package com.valnevia.ui.history

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshContainer
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.valnevia.data.remote.dto.TransactionDto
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
import com.valnevia.ui.wallet.WalletViewModel

/**
 * onNavigate receives a route from the bottom navigation and onBack goes to the top bar. By
 * default the view model comes from Hilt, scoped to the current ViewModelStoreOwner.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HistoryScreen(
    onNavigate: (String) -> Unit,
    onBack: () -> Unit,
    viewModel: WalletViewModel = hiltViewModel()
) {
    // Each new emission of the view model state recomposes the screen; only isLoading and
    // transactions are read here.
    val state by viewModel.state.collectAsState()
    // Holds the withdrawal awaiting confirmation, and null means no dialog is shown. Because it
    // uses remember, it survives recomposition but not a configuration change.
    var pendingCancel by remember { mutableStateOf<TransactionDto?>(null) }
    val pullRefreshState = rememberPullToRefreshState()
    val lifecycleOwner = LocalLifecycleOwner.current
    // The effect is keyed on the lifecycle owner, so a new owner disposes the old observer before
    // registering a fresh one, and an owner never carries two observers from this screen.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // ON_RESUME is also delivered when the screen first reaches the resumed state, so
                // this covers the initial load as well as returning from another screen.
                viewModel.load()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Once a pull passes the threshold, isRefreshing turns true and this LaunchedEffect starts
    // once. endRefresh runs after load() returns and flips isRefreshing back to false, which
    // removes the effect, so the next pull starts a new one.
    if (pullRefreshState.isRefreshing) {
        LaunchedEffect(Unit) {
            viewModel.load()
            pullRefreshState.endRefresh()
        }
    }

    Scaffold(
        topBar = { ValneViaTopBar("Transaction History", onBack) },
        bottomBar = { ValneViaBottomNav(Screen.History.route, onNavigate) },
        containerColor = GmBg
    ) { padding ->
        Box(
            Modifier
                .fillMaxSize()
                .padding(padding)
                .nestedScroll(pullRefreshState.nestedScrollConnection)
        ) {
            // The Box's nestedScroll connection lets overscroll at the top of this list drive the
            // pull-to-refresh state.
            LazyColumn(
                Modifier.fillMaxSize().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Loading takes precedence, so while isLoading is true the spinner replaces the
                // whole list, even if transactions are already held.
                if (state.isLoading) {
                    item { CircularProgressIndicator(color = GmPrimary, modifier = Modifier.padding(24.dp)) }
                } else if (state.transactions.isEmpty()) {
                    item {
                        Text("No transactions yet", color = GmMuted, modifier = Modifier.padding(24.dp))
                    }
                } else {
                    // Known type strings each map to their own icon and colour, and any other type
                    // falls back to the card icon in muted colour.
                    items(state.transactions) { tx ->
                        val (emoji, color) = when (tx.type) {
                            "deposit"           -> "⬆️" to GmSuccess
                            "withdrawal"        -> "⬇️" to GmDanger
                            "referral_bonus"    -> "👥" to GmGold
                            "investment_return" -> "📈" to GmPrimary
                            else                -> "💳" to GmMuted
                        }
                        // Only "withdrawal" is shown with a minus sign; every other type, unknown
                        // ones included, gets a plus. USDT amounts carry no symbol and any other
                        // currency gets the rupee sign, so a withdrawal of 1500.5 in any non-USDT
                        // currency reads "-₹1500.50".
                        val sign = if (tx.type == "withdrawal") "-" else "+"
                        val sym  = if (tx.currency == "USDT") "" else "₹"

                        val canCancelWithdraw =
                            tx.type == "withdrawal" && tx.status == "processing"

                        Card(
                            shape = RoundedCornerShape(12.dp),
                            colors = CardDefaults.cardColors(containerColor = GmWhite),
                            elevation = CardDefaults.cardElevation(1.dp)
                        ) {
                            Column(Modifier.fillMaxWidth().padding(14.dp)) {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(emoji, fontSize = 24.sp, modifier = Modifier.padding(end = 12.dp))
                                    Column(Modifier.weight(1f)) {
                                        // The label swaps underscores for spaces and title-cases
                                        // only the first character, so "referral_bonus" becomes
                                        // "Referral bonus".
                                        Text(
                                            tx.type.replace("_", " ")
                                                .replaceFirstChar { it.titlecase() },
                                            fontWeight = FontWeight.SemiBold, fontSize = 14.sp
                                        )
                                        // Keeps at most the first ten characters of created_at,
                                        // which is the year-month-day part of an ISO-style
                                        // timestamp. A shorter string is shown whole.
                                        Text(
                                            tx.created_at.take(10),
                                            fontSize = 11.sp, color = GmMuted
                                        )
                                        // The UTR line appears only when utr is non-null.
                                        tx.utr?.let { Text("UTR: $it", fontSize = 10.sp, color = GmMuted) }
                                    }
                                    Column(horizontalAlignment = Alignment.End) {
                                        // String.format uses the device's default locale, so the
                                        // two-decimal amount may show a comma as its decimal
                                        // separator.
                                        Text(
                                            "$sign$sym${"%.2f".format(tx.amount)}",
                                            fontWeight = FontWeight.ExtraBold,
                                            fontSize = 15.sp, color = color
                                        )
                                        // The status is coloured green for "success" and red for
                                        // "failed". Any other value, including "processing", gets
                                        // the warning colour.
                                        Text(
                                            tx.status.replaceFirstChar { it.titlecase() },
                                            fontSize = 11.sp,
                                            color = when (tx.status) {
                                                "success" -> GmSuccess
                                                "failed"  -> GmDanger
                                                else      -> GmWarning
                                            }
                                        )
                                    }
                                }

                                // Cancel button — only shown while the withdrawal is still processing
                                if (canCancelWithdraw) {
                                    Spacer(Modifier.height(10.dp))
                                    // Tapping only stores this transaction in pendingCancel to
                                    // open the dialog; nothing is cancelled until the user
                                    // confirms there.
                                    TextButton(
                                        onClick = { pendingCancel = tx },
                                        enabled = !state.isLoading,
                                        colors = ButtonDefaults.textButtonColors(
                                            contentColor = GmDanger
                                        )
                                    ) {
                                        Text("✕ Cancel Request", fontSize = 12.sp, fontWeight = FontWeight.Bold)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The indicator is composed only while a refresh is in progress and sits at the top
            // centre of the list area.
            if (pullRefreshState.isRefreshing) {
                PullToRefreshContainer(
                    state = pullRefreshState,
                    modifier = Modifier.align(Alignment.TopCenter)
                )
            }
        }
    }

    // ── Cancel confirmation dialog ──────────────────────────────────────────
    pendingCancel?.let { tx ->
        AlertDialog(
            onDismissRequest = { pendingCancel = null },
            confirmButton = {
                TextButton(onClick = {
                    pendingCancel = null
                    viewModel.cancelWithdrawal(tx.id)
                }) { Text("Cancel It", color = GmDanger, fontWeight = FontWeight.Bold) }
            },
            dismissButton = {
                TextButton(onClick = { pendingCancel = null }) {
                    // Both "Keep It" and dismissing the dialog clear pendingCancel without
                    // touching the view model. Only the confirm button calls cancelWithdrawal, and
                    // it clears the state first.
                    Text("Keep It")
                }
            },
            title = { Text("Cancel Withdrawal?", fontWeight = FontWeight.Bold) },
            text = {
                Text(
                    "Your withdrawal request will be cancelled and " +
                            "returned to your wallet balance immediately."
                )
            }
        )
    }
}
