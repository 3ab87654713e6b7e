/*
 * Draws the gradient header of the Earn tab: the formatted wallet balance in the chosen currency
 * and two chips that switch that currency. A chip calls viewModel.selectCurrency, and the header
 * then redraws from the new EarnUiState. The balance line therefore follows the same
 * selectedCurrency that the plan minimums use.
 */
package com.valnevia.ui.earn

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valnevia.ui.theme.GmAccent
import com.valnevia.ui.theme.GmPrimary
import com.valnevia.ui.theme.GmWhite

/** Wallet balance in the chosen currency and the INR / USDT switch that the plan minimums follow. */
@Composable
internal fun EarnHeader(state: EarnUiState, viewModel: EarnViewModel) {
    // USDT shows four decimals and any other currency shows rupees with two; a missing balance
    // shows as zero. For example, balance_usdt 12.5 gives "12.5000 USDT", and balance_inr 250.0
    // gives "₹250.00".
    val balance = if (state.selectedCurrency == "USDT") "${"%.4f".format(state.balance?.balance_usdt ?: 0.0)} USDT"
    else "₹${"%.2f".format(state.balance?.balance_inr ?: 0.0)}"
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp))
            .background(Brush.linearGradient(listOf(GmPrimary, GmAccent)))
            .padding(18.dp)
    ) {
        Text("Investment Plans", color = GmWhite, fontSize = 20.sp, fontWeight = FontWeight.Black)
        Text("Available: $balance", color = GmWhite.copy(alpha = 0.8f), fontSize = 13.sp)
        Row(Modifier.padding(top = 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each chip label is the exact string compared with selectedCurrency and passed to
            // selectCurrency, so it must match the values the view model uses. A value other than
            // these two leaves both chips unselected and the balance in rupees.
            listOf("INR", "USDT").forEach { c ->
                FilterChip(
                    selected = state.selectedCurrency == c,
                    onClick = { viewModel.selectCurrency(c) },
                    label = { Text(c, color = GmWhite, fontWeight = FontWeight.Bold) }
                )
            }
        }
    }
}
