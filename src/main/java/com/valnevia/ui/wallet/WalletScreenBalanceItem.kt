/*
 * Draws the wallet balance card for a lazy list. It shows a rounded gradient box with the rupee
 * balance, a USDT line when that amount is positive, and two equal-width buttons. The class holds
 * the balance and the two tap callbacks given at construction. Calling the instance with the list
 * item scope renders the card.
 */
package com.valnevia.ui.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valnevia.data.remote.dto.WalletBalanceDto
import com.valnevia.ui.theme.GmGold
import com.valnevia.ui.theme.GmPrimary
import com.valnevia.ui.theme.GmPrimaryDark

/**
 * A null balance is allowed: the rupee amount then reads as zero and the USDT line is left out.
 */
internal class WalletScreenBalanceItem(
    private val balance: WalletBalanceDto?,
    private val onAddMoney: () -> Unit,
    private val onWithdraw: () -> Unit,
) {
    /**
     * As an operator, an instance can be called like a function from inside a lazy list item
     * block.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Clip comes before background so the gradient is cut to the rounded corners. Padding
        // comes after background, so the gradient also fills the 20dp inset around the content.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(Brush.linearGradient(listOf(GmPrimary, GmPrimaryDark)))
                .padding(20.dp)
        ) {
            Column {
                Text("Available Balance", color = Color.White.copy(alpha = 0.7f), fontSize = 13.sp)
                // A null balance or null balance_inr falls back to 0.0 and shows "₹0.00".
                // Two-decimal formatting rounds, so 1234.567 becomes "₹1234.57".
                Text(
                    "₹${String.format("%.2f", balance?.balance_inr ?: 0.0)}",
                    color = Color.White, fontSize = 34.sp, fontWeight = FontWeight.Black
                )
                // USDT balance — shown when non-zero
                if ((balance?.balance_usdt ?: 0.0) > 0.0) {
                    // Negative amounts are hidden as well as zero. Four decimals are shown, so
                    // 12.5 becomes "12.5000 USDT".
                    Text(
                        "${String.format("%.4f", balance?.balance_usdt ?: 0.0)} USDT",
                        color = GmGold,
                        fontSize = 13.sp
                    )
                }
                Spacer(Modifier.height(16.dp))
                // Both buttons carry weight(1f), so they split the row width equally after the
                // 12dp gap.
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // The 20% white container lets the card gradient show through behind each
                    // button.
                    Button(
                        onClick = onAddMoney,
                        modifier = Modifier.weight(1f).height(44.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.White.copy(alpha = 0.2f)
                        )
                    ) {
                        Text("+ Add Money")
                    }
                    Button(
                        onClick = onWithdraw,
                        modifier = Modifier.weight(1f).height(44.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.White.copy(alpha = 0.2f)
                        )
                    ) {
                        Text("Withdraw")
                    }
                }
            }
        }
    }
}
