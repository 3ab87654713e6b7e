/*
 * Renders a compound schedule table for an investment plan: a bold header row, then one row per
 * sampled day with the vault value and that day's gain, each figure taken from valneviaVaultValue
 * for the chosen amount, the plan's return and duration, and a day number.
 */
package com.valnevia.ui.earn

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valnevia.data.remote.dto.InvestmentPlanDto
import com.valnevia.domain.valneviaVaultValue
import com.valnevia.ui.theme.GmBg
import com.valnevia.ui.theme.GmSuccess

@Composable
internal fun CompoundScheduleContent(plan: InvestmentPlanDto, parsedAmount: Double, minAmount: Double, sym: String) {
    Column(Modifier.padding(16.dp)) {
        Text("Compound Schedule", style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(12.dp))
        Row(
            Modifier.fillMaxWidth().background(GmBg).padding(8.dp),
        ) {
            listOf("Day", "Value", "Daily Gain").forEach {
                Text(it, Modifier.weight(1f), fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
        }
        // Samples the first day, quarter, half, three quarters and last day by integer division; a
        // 20-day plan gives 1, 5, 10, 15, 20, while plans shorter than four days can repeat a day
        // or include day 0.
        val sampleDays = listOf(1, plan.duration_days / 4, plan.duration_days / 2, plan.duration_days * 3 / 4, plan.duration_days)
        // Without a positive entered amount the schedule is shown for the plan minimum
        val amt = if (parsedAmount > 0.0) parsedAmount else minAmount
        sampleDays.forEach { d ->
            val v = valneviaVaultValue(amt, plan.total_return_pct, plan.duration_days, d)
            val prev = valneviaVaultValue(amt, plan.total_return_pct, plan.duration_days, d - 1)
            // The gain is the value at day d minus the value at day d-1, so it covers that single
            // day rather than the time since the start.
            val gain = v - prev
            Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 6.dp)) {
                Text("Day $d", Modifier.weight(1f), fontSize = 12.sp)
                // The symbol is part of the format pattern, so only v is filled in, rounded to two
                // decimals.
                Text("$sym%.2f".format(v), Modifier.weight(1f), fontSize = 12.sp)
                Text("+$sym%.2f".format(gain), Modifier.weight(1f), fontSize = 12.sp, color = GmSuccess)
            }
            Divider(color = GmBg)
        }
    }
}
