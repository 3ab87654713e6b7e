/*
 * Shows the detail page for one earning plan and runs the invest flow through EarnViewModel.
 * InvestDetailScreen looks the plan up by id in the view model's state, turns the typed amount
 * into a projected final value with valneviaVaultValue, and lets the user pick wallet or QR
 * funding before calling invest. The result comes back through state. A LaunchedEffect watches the
 * success flag and the created investment, calls onWalletInvested or onPay, then calls
 * resetTransient. PaymentSourceCard draws one funding option and _DetailStat draws one value above
 * its label; neither holds state of its own.
 */
package com.valnevia.ui.earn

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountBalanceWallet
import androidx.compose.material.icons.rounded.QrCode2
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import com.valnevia.domain.valneviaVaultValue
import com.valnevia.ui.common.GmPrimaryButton
import com.valnevia.ui.common.ValneViaTopBar
import com.valnevia.ui.common.LoadingOverlay
import com.valnevia.ui.theme.GmAccent
import com.valnevia.ui.theme.GmBg
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmPrimary
import com.valnevia.ui.theme.GmPrimaryContainer
import com.valnevia.ui.theme.GmText
import com.valnevia.ui.theme.GmWhite

/**
 * Plan detail: stats, amount input with projected return, and payment
 * source picker (WALLET / QR) followed by the submit button.
 */
@Composable
fun InvestDetailScreen(
    planId: Int,
    currency: String,
    onPay: (Int, String) -> Unit,
    onWalletInvested: () -> Unit,
    onBack: () -> Unit,
    viewModel: EarnViewModel = hiltViewModel(),
) {
    // Every change to the view model's state recomposes the whole screen, so the values derived
    // below are recomputed each time.
    val state by viewModel.state.collectAsState()
    // This is null while plans have not loaded or when no plan has this id; the LazyColumn handles
    // that case before reading any plan field.
    val plan = state.plans.firstOrNull { it.id == planId }
    // The text is kept exactly as typed and parsed on each recomposition, so invalid input never
    // throws and just counts as zero.
    var amount      by remember { mutableStateOf("") }
    var paymentSrc  by remember { mutableStateOf(PaymentSource.WALLET) }

    // Keyed on currency, so it runs on first composition and again only if the currency argument
    // changes.
    LaunchedEffect(currency) { viewModel.selectCurrency(currency) }
    // This re-launches when either key changes. paymentSrc is read when the effect runs, so the
    // branch follows the source selected at the moment the result arrives, not when invest was
    // pressed.
    LaunchedEffect(state.investSuccess, state.createdInvestment) {
        val inv = state.createdInvestment
        // If neither branch matches, for example with WALLET selected and investSuccess still
        // false, nothing happens until a key changes again.
        when {
            inv != null && state.investSuccess && paymentSrc == PaymentSource.WALLET -> {
                // Wallet flow already final — let parent navigate.
                onWalletInvested()
                viewModel.resetTransient()
            }
            // The QR branch needs a created investment with investSuccess false; the wallet branch
            // needs it true, so one result can never trigger both branches.
            inv != null && paymentSrc == PaymentSource.QR && !state.investSuccess -> {
                // QR flow: hand the new investment over to the payment step.
                onPay(inv.id, currency)
                viewModel.resetTransient()
            }
        }
    }

    // INR reads balance_inr and any other currency reads balance_usdt. A missing balance counts as
    // 0.0, which disables wallet funding for any positive amount.
    val walletAvailable = if (currency == "INR") (state.balance?.balance_inr ?: 0.0)
    else              (state.balance?.balance_usdt ?: 0.0)

    Box(modifier = Modifier.fillMaxSize()) {
        Scaffold(
            topBar = { ValneViaTopBar("Investment Details", onBack) },
            containerColor = GmBg,
        ) { padding ->
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // return@LazyColumn ends the builder after this single message item, so no stats,
                // input or buttons are added without a plan.
                if (plan == null) {
                    item {
                        Text(if (state.isLoading) "Loading…" else "Plan not found",
                            color = GmMuted)
                    }
                    return@LazyColumn
                }

                // Only "USDT" picks the USDT minimum; every other currency uses the INR minimum.
                val min = if (currency == "USDT") plan.min_amount_usdt else plan.min_amount_inr
                // An empty string or text like "12a" gives 0.0, which hides the preview and
                // disables both funding options and the submit button.
                val amt = amount.toDoubleOrNull() ?: 0.0
                // The projection passes the plan duration as both the third and fourth arguments;
                // the Daily stat makes the same call with 1 as the fourth. A zero amount skips the
                // call, so finalValue and profit are both 0.0.
                val finalValue = if (amt > 0) valneviaVaultValue(
                    amt,
                    plan.total_return_pct,
                    plan.duration_days,
                    plan.duration_days,
                ) else 0.0
                val profit = finalValue - amt
                // USDT gets no prefix because the currency code is printed after the number where
                // needed; other currencies get a rupee sign.
                val cur = if (currency == "USDT") "" else "₹"

                item {
                    Box(modifier=Modifier.clip(RoundedCornerShape(22.dp))
                        .background(Brush.linearGradient(listOf(GmPrimary, GmAccent)))
                        .padding(18.dp)) {
                        Column {
                            Text(plan.name, color = GmWhite, fontSize = 20.sp, fontWeight = FontWeight.Black)
                            // "%,.2f" groups by the default locale. Under an English locale a
                            // minimum of 1500.0 reads "Approx ₹1,500.00 INR entry".
                            Text("Approx $cur${"%,.2f".format(min)} $currency entry",
                                color = GmWhite.copy(alpha=0.65f), fontSize = 12.sp)
                        }
                    }
                }
                item {
                    Row(modifier=Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp))
                        .background(GmWhite).padding(18.dp),
                        horizontalArrangement=Arrangement.SpaceAround) {
                        _DetailStat("Monthly",  "${plan.monthly_return_pct}%")
                        _DetailStat("Yearly",   "${plan.yearly_return_pct}%")
                        _DetailStat("Total",    "${plan.total_return_pct}%")
                        _DetailStat("Duration", "${plan.duration_days}d")
                        _DetailStat("Minimum", "$cur${"%,.2f".format(min)}")
                        // One day's growth of 100 at the plan's daily compounding, as a percentage.
                        _DetailStat("Daily", "${"%.3f".format(valneviaVaultValue(100.0, plan.total_return_pct, plan.duration_days, 1) - 100)}%")
                    }
                }
                item {
                    Row(modifier=Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp))
                        .background(GmWhite).padding(18.dp)) {
                        Column(modifier=Modifier.weight(1f)) {
                            Text("Enter Amount ($currency)", color=GmMuted, fontWeight=FontWeight.Bold)
                            OutlinedTextField(value=amount, onValueChange={ amount=it },
                                leadingIcon={ Text(cur, fontWeight=FontWeight.Black) },
                                singleLine=true, shape=RoundedCornerShape(14.dp),
                                colors=OutlinedTextFieldDefaults.colors(
                                    focusedBorderColor=GmPrimary, unfocusedBorderColor=Color(0xFFE4E4E4),
                                ),
                                modifier=Modifier.fillMaxWidth().padding(top=8.dp))
                            // The three-figure preview appears only for a positive amount. With an
                            // amount of 500 and a final value of 560, it shows 500.00, 560.00 and
                            // +60.00.
                            if (amt > 0) {
                                Row(modifier=Modifier.fillMaxWidth().padding(top=12.dp),
                                    horizontalArrangement=Arrangement.SpaceAround) {
                                    _DetailStat("Investment We Get", "$cur${"%,.2f".format(amt)}")
                                    _DetailStat("Total Will Get",   "$cur${"%,.2f".format(finalValue)}")
                                    _DetailStat("Total Earnings",   "+$cur${"%,.2f".format(profit)}")
                                }
                            }
                        }
                    }
                }

                // Day-by-day growth for the entered amount, or the minimum while none is entered.
                item {
                    Card(shape = RoundedCornerShape(20.dp), colors = CardDefaults.cardColors(containerColor = GmWhite)) {
                        CompoundScheduleContent(plan, amt, min, cur)
                    }
                }

                // Payment source picker
                item {
                    Column(modifier=Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp))
                        .background(GmWhite).padding(18.dp)) {
                        Text("USE WALLET PAY WITH USDT OR QR CODE INR",
                             color=GmMuted, fontWeight=FontWeight.Black, fontSize=11.sp)
                        Row(modifier=Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
                            .background(GmBg).padding(14.dp),
                            horizontalArrangement=Arrangement.SpaceBetween,
                            verticalAlignment=Alignment.CenterVertically) {
                            Text("Available Wallet", color=GmText, fontWeight=FontWeight.Bold, fontSize=13.sp)
                            Text("$cur${"%,.2f".format(walletAvailable)} $currency",
                                 color=GmPrimary, fontWeight=FontWeight.Black, fontSize=15.sp)
                        }
                        Text("Choose how to fund this investment",
                             color=GmText, fontWeight=FontWeight.Black, fontSize=14.sp)
                        // The wallet option is tappable only when the amount is positive and the
                        // balance covers it. With a balance of 200 and an amount of 250 it is
                        // disabled. paymentSrc can still stay WALLET because WALLET is the
                        // default, so the submit check repeats the balance test.
                        PaymentSourceCard("Fill from Wallet",
                            "USDT: Auto-deposit · INR: Admin approval",
                            Icons.Rounded.AccountBalanceWallet,
                            selected = paymentSrc == PaymentSource.WALLET,
                            enabled = amt > 0 && walletAvailable >= amt,
                            onClick = { paymentSrc = PaymentSource.WALLET })
                        // The QR option needs only a positive amount; the wallet balance does not
                        // matter here.
                        PaymentSourceCard("Deposit via QR / Transfer",
                            "Upload receipt · Admin approval",
                            Icons.Rounded.QrCode2,
                            selected = paymentSrc == PaymentSource.QR,
                            enabled  = amt > 0,
                            onClick = { paymentSrc = PaymentSource.QR })
                    }
                }

                // Submit
                item {
                    // Example with a minimum of 100: an amount of 50 is disabled. An amount of 150
                    // with a wallet of 120 is disabled under WALLET but enabled under QR.
                    // Disabling the button while isLoading is true blocks a second submit while a
                    // request is in flight.
                    val enabled = amt > 0 && amt >= min &&
                                  (paymentSrc == PaymentSource.QR || walletAvailable >= amt) &&
                                  !state.isLoading
                    // invest sends the chosen source's code. Nothing navigates from here; the
                    // outcome reaches the LaunchedEffect above through state.
                    GmPrimaryButton(
                        text = if (paymentSrc == PaymentSource.WALLET)
                            "Invest & Deduct from Wallet"
                        else "Proceed to Pay",
                        onClick = {
                            viewModel.invest(planId, amt, paymentSrc.code)
                        },
                        enabled = enabled,
                        loading = state.isLoading,
                    )
                }
            }
        }
        // Drawn after the Scaffold inside the same Box, so the overlay sits on top of the whole
        // screen, top bar included.
        if (state.isLoading) LoadingOverlay()
    }
}

/**
 * Draws one selectable funding option. When it is disabled, neither the row nor its radio button
 * reacts to taps, but a selected state is still drawn.
 */
@Composable
private fun PaymentSourceCard(
    title: String, subtitle: String, icon: ImageVector,
    selected: Boolean, enabled: Boolean, onClick: () -> Unit,
) {
    // clip comes before background and border so both follow the rounded corners. clickable comes
    // before padding so the padded area is tappable too.
    Row(modifier = Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(14.dp))
        .background(if (selected) GmPrimaryContainer else GmBg)
        .border(if (selected) 2.dp else 1.dp,
                if (selected) GmPrimary else Color(0x11000000),
                RoundedCornerShape(14.dp))
        .then(if (enabled) Modifier.clickable(onClick = onClick) else Modifier)
        .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Box(modifier=Modifier.size(40.dp).background(GmWhite, RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.Center) {
            Icon(icon, null, tint = GmPrimary)
        }
        Spacer(Modifier.width(12.dp))
        Column(modifier=Modifier.weight(1f)) {
            Text(title, fontWeight=FontWeight.ExtraBold, fontSize=14.sp)
            Text(subtitle, color=GmMuted, fontSize=12.sp)
        }
        // Passing null instead of onClick when disabled makes the radio button non-interactive,
        // matching the row, which drops its clickable modifier.
        RadioButton(selected = selected, onClick = if (enabled) onClick else null,
            colors = RadioButtonDefaults.colors(selectedColor = GmPrimary))
    }
}

/**
 * Draws a value above its label, centred, for the stats row, the Daily figure and the amount
 * preview.
 */
@Composable
private fun _DetailStat(label: String, value: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, fontSize = 15.sp, fontWeight = FontWeight.Black)
        Text(label, color = GmMuted, fontSize = 11.sp)
    }
}
