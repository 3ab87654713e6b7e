/*
 * Shows investment plans from an injected EarnViewModel's state flow, one card per plan, with its
 * risk, return, duration and minimum amount in the currently selected currency. EarnScreen
 * collects the state and builds a scrolling list: a header item, then either a spinner while
 * loading or the plan cards, then an error card when an error message is present. Each card's
 * button sends the plan id and selected currency up through onInvestNow, while navigation and back
 * actions go to the caller. _PlanCard and _PlanStat hold no state and draw only from their
 * arguments.
 */
package com.valnevia.ui.earn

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
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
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
import com.valnevia.data.remote.dto.InvestmentPlanDto
import com.valnevia.ui.common.ValneViaBottomNav
import com.valnevia.ui.common.ValneViaTopBar
import com.valnevia.ui.navigation.Screen
import com.valnevia.ui.theme.GmBg
import com.valnevia.ui.theme.GmDanger
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmPrimary
import com.valnevia.ui.theme.GmSuccess
import com.valnevia.ui.theme.GmWarning
import com.valnevia.ui.theme.GmWhite

@Composable
fun EarnScreen(
    onInvestNow: (Int, String) -> Unit,
    onNavigate:  (String) -> Unit,
    onBack:      () -> Unit,
    viewModel:   EarnViewModel = hiltViewModel()
) {
    // collectAsState recomposes the screen on each new state the view model emits, and the
    // delegated `state` always reads the latest value.
    val state by viewModel.state.collectAsState()

    Scaffold(
        topBar        = { ValneViaTopBar("Earn", onBack) },
        bottomBar     = { ValneViaBottomNav(Screen.Earn.route, onNavigate) },
        containerColor = GmBg
    ) { padding ->
        LazyColumn(
            modifier            = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Header stats
            item {
                // The header item is added whether or not plans are loading, so it always stays
                // first in the list.
                EarnHeader(state, viewModel)
            }

            // Plans list
            if (state.isLoading) {
                item {
                    Box(modifier = Modifier.fillMaxWidth().padding(40.dp),
                        contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = GmPrimary)
                    }
                }
            } else {
                // Each card's lambda captures this plan's id and the currency from this
                // composition, so the caller gets both values together.
                items(state.plans) { plan ->
                    _PlanCard(
                        plan        = plan,
                        currency    = state.selectedCurrency,
                        onInvestNow = { onInvestNow(plan.id, state.selectedCurrency) }
                    )
                }
            }

            // Error
            if (state.error != null) {
                // This item comes after the spinner or plan cards, so an error can show together
                // with either of them.
                item {
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape    = RoundedCornerShape(12.dp),
                        colors   = CardDefaults.cardColors(containerColor = GmBg)
                    ) {
                        // Kotlin cannot smart-cast a delegated property, so `!!` is needed even
                        // though the null check above guards it.
                        Text(state.error!!, color = GmDanger, fontSize = 13.sp, modifier = Modifier.padding(14.dp))
                    }
                }
            }
        }
    }
}

@Composable
private fun _PlanCard(
    plan: InvestmentPlanDto,
    currency: String,
    onInvestNow: () -> Unit
) {
    // The match is exact and case-sensitive: only "low" and "medium" get green or amber, and any
    // other value, including "Low" or an empty string, falls through to the danger colour.
    val riskColor = when (plan.risk_level) {
        "low"    -> GmSuccess
        "medium" -> GmWarning
        else     -> GmDanger
    }
    val riskEmoji = when (plan.risk_level) {
        "low"    -> "🟢"
        "medium" -> "🟡"
        else     -> "🔴"
    }
    // Only the exact string "USDT" selects the USDT amount, and any other currency shows rupees.
    // toLong drops the fraction, so an INR minimum of 999.99 shows as "₹999".
    val minAmount = if (currency == "USDT") "${plan.min_amount_usdt} USDT"
                    else "₹${plan.min_amount_inr.toLong()}"

    Card(
        shape     = RoundedCornerShape(16.dp),
        colors    = CardDefaults.cardColors(containerColor = GmWhite),
        elevation = CardDefaults.cardElevation(defaultElevation = 3.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // Top row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    Text(plan.name, style = MaterialTheme.typography.titleMedium)
                    // replaceFirstChar capitalises only the first letter, so "medium" becomes "🟡
                    // Medium Risk".
                    Text("$riskEmoji ${plan.risk_level.replaceFirstChar { it.titlecase() }} Risk",
                        color = riskColor, fontSize = 12.sp)
                }
                Column(horizontalAlignment = Alignment.End) {
                    // toInt truncates toward zero, so a return of 12.9 shows as "+12%".
                    Text("+${plan.total_return_pct.toInt()}%",
                        color = GmSuccess, fontSize = 26.sp, fontWeight = FontWeight.Black)
                    Text("in ${plan.duration_days} days", color = GmMuted, fontSize = 11.sp)
                }
            }

            Spacer(Modifier.height(12.dp))
            Divider(color = GmBg)
            Spacer(Modifier.height(12.dp))

            // Bottom stats row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                _PlanStat("Duration",   "${plan.duration_days}d")
                _PlanStat("Min Invest", minAmount)
                // This shows the same truncated percentage as the headline, but without the plus
                // sign.
                _PlanStat("Returns",    "${plan.total_return_pct.toInt()}%")
            }

            Spacer(Modifier.height(14.dp))
            Button(
                onClick  = onInvestNow,
                modifier = Modifier.fillMaxWidth().height(46.dp),
                shape    = RoundedCornerShape(12.dp),
                colors   = ButtonDefaults.buttonColors(containerColor = GmPrimary)
            ) {
                Text("⚡  Invest Now", fontWeight = FontWeight.Bold)
            }
        }
    }
}

@Composable
private fun _PlanStat(label: String, value: String) {
    // Puts the value above its label, both centred, so the three stats in the row line up the same
    // way.
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
        Text(value, fontWeight = FontWeight.Bold, fontSize = 14.sp)
        Text(label, color = GmMuted, fontSize = 11.sp)
    }
}
