/*
 * Adds one lazy-list card item with an investment's return percentage, payment source, payment
 * status and an optional formatted creation date, each shown through DetailRow.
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
import com.valnevia.ui.theme.GmWhite

internal fun LazyListScope.vaultDetailTermsCard(investment: InvestmentDto) {
    item {
        Card(shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(containerColor = GmWhite)) {
            Column(Modifier.padding(16.dp)) {
                Text("Terms", fontWeight = FontWeight.SemiBold, fontSize = 14.sp)
                Spacer(Modifier.height(12.dp))
                // The percentage appears as its default string with no rounding, so 12.5 gives
                // "12.5%".
                DetailRow("Total return", "${investment.total_return_pct}%")
                // Only underscores change and casing stays, so "bank_transfer" shows as "bank
                // transfer".
                DetailRow("Payment", investment.payment_source.replace("_", " "))
                DetailRow("Payment status", investment.payment_status.replace("_", " "))
                // A blank created_at skips the Created row entirely, and the row is also dropped
                // if formatDetailDate returns null.
                investment.created_at.takeIf { it.isNotBlank() }
                    ?.let { formatDetailDate(it) }
                    ?.let { DetailRow("Created", it) }
            }
        }
    }
}
