/*
 * Adds one lazy-list item to a vault detail screen: a white rounded card that lists five money
 * figures from an InvestmentDto. Each figure goes through DetailRow with the caller's currency
 * symbol in front, and the colour of the gain row depends on isAccruingVault().
 */
package com.valnevia.ui.vaults

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valnevia.data.remote.dto.InvestmentDto
import com.valnevia.ui.common.isAccruingVault
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmSuccess
import com.valnevia.ui.theme.GmWhite

/**
 * Call this inside a lazy list's content block; it adds exactly one item, so the order of sibling
 * card calls sets the order on screen.
 */
internal fun LazyListScope.vaultDetailFinancialsCard(sym: String, investment: InvestmentDto) {
    item {
        Card(shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(containerColor = GmWhite)) {
            Column(Modifier.padding(16.dp)) {
                Text("Financials", fontWeight = FontWeight.SemiBold, fontSize = 14.sp)
                Spacer(Modifier.height(12.dp))
                // sym is interpolated before formatting, so "€" and 1234.5 become "€1234.50";
                // String.format uses the default locale, so the decimal separator follows the
                // device's locale.
                DetailRow("Principal", "$sym%.2f".format(investment.principal))
                DetailRow("Current value", "$sym%.2f".format(investment.current_value))
                DetailRow("Projected final", "$sym%.2f".format(investment.final_value))
                DetailRow("Total earned", "$sym%.2f".format(investment.total_earned))
                // Only this row passes a colour, GmSuccess when isAccruingVault() is true and
                // GmMuted otherwise.
                DetailRow("Today's gain", "$sym%.2f".format(investment.today_gain),
                        if (investment.isAccruingVault()) GmSuccess else GmMuted)
            }
        }
    }
}
