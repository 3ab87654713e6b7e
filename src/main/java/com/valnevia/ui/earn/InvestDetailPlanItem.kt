/*
 * Wraps one investment plan in a Material 3 card and passes its four inputs straight to
 * InvestDetailCardContent, which lays out the content.
 */
package com.valnevia.ui.earn

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.valnevia.data.remote.dto.InvestmentPlanDto
import com.valnevia.ui.theme.GmWhite

// Lazy list item that shows the plan details inside a rounded white card.
@Composable
internal fun LazyItemScope.InvestDetailPlanItem(
    plan: InvestmentPlanDto,
    sym: String,
    minAmount: Double,
    currency: String
) {
    // Only shape and container colour are set here; other card settings keep the library defaults.
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = GmWhite)
    ) {
        // Arguments pass through unchanged, so minAmount is not formatted here.
        InvestDetailCardContent(plan, sym, minAmount, currency)
    }
}
