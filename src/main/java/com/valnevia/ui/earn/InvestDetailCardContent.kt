/*
 * Lays out the body of one investment plan card: the name, the risk level, then a row with return,
 * duration and minimum. The caller supplies the currency symbol and the minimum already in that
 * currency, so this code only formats them.
 */
package com.valnevia.ui.earn

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valnevia.data.remote.dto.InvestmentPlanDto
import com.valnevia.ui.theme.GmMuted

/** Plan name, risk, return, duration and the minimum in [currency]. */
@Composable
internal fun InvestDetailCardContent(plan: InvestmentPlanDto, sym: String, minAmount: Double, currency: String) {
    Column(Modifier.padding(16.dp)) {
        Text(plan.name, style = MaterialTheme.typography.titleMedium)
        // Only the first character is title-cased, so "low" becomes "Low Risk"; the rest stays as
        // the plan data holds it.
        Text("${plan.risk_level.replaceFirstChar { it.titlecase() }} Risk", color = GmMuted, fontSize = 12.sp)
        Row(Modifier.fillMaxWidth().padding(top = 8.dp)) {
            // The three stats share the width equally through weight(1f). The minimum reads
            // symbol, two decimals, then the code: sym "₹", 500.0 and "INR" give "₹500.00 INR".
            listOf(
                "Return" to "${plan.total_return_pct}%",
                "Duration" to "${plan.duration_days}d",
                "Minimum" to "$sym${"%.2f".format(minAmount)} $currency",
            ).forEach { (label, value) ->
                Column(Modifier.weight(1f)) {
                    Text(value, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                    Text(label, color = GmMuted, fontSize = 11.sp)
                }
            }
        }
    }
}
