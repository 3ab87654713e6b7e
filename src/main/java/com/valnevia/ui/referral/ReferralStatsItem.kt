/*
 * Wraps the referral statistics in a card for a lazy list. Invoking an instance draws a white Card
 * with 16dp rounded corners. It passes the stats state, context and copied flag unchanged to
 * ReferralCardContent, which draws the body.
 */
package com.valnevia.ui.referral

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import com.valnevia.data.remote.dto.ReferralStatsDto
import com.valnevia.ui.theme.GmWhite

internal class ReferralStatsItem(
    val statsState: State<ReferralStatsDto>,
    val context: Context,
    val copiedState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        item: LazyItemScope
    ) {
        Card(
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = GmWhite
            ),
            content = {
                ReferralCardContent(
                    stats = statsState,
                    context = context,
                    copied = copiedState
                )
            }
        )
    }
}
