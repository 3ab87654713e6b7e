/*
 * Draws one referred user as a single row. The row holds a 40dp rounded square with the name's
 * initial, then a column with the full name and a joined line, then an "Invested" badge when the
 * user has invested. The class keeps one ReferralUserDto and is invoked from inside a card's
 * ColumnScope. The date text comes from formatReferralJoined.
 */
package com.valnevia.ui.referral

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valnevia.data.remote.dto.ReferralUserDto
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmPrimary
import com.valnevia.ui.theme.GmPrimaryContainer
import com.valnevia.ui.theme.GmSuccessContainer

internal class ReferralUserCardContent(
    val dto: ReferralUserDto,
) {
    @Composable
    operator fun invoke(
        cardScope: ColumnScope
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Clip comes before background, so the fill takes the 12dp rounded shape instead of a
            // plain square.
            Box(
                modifier = Modifier
                    .size(40.dp)

                    .clip(RoundedCornerShape(12.dp))
                    .background(GmPrimaryContainer),

                contentAlignment = Alignment.Center
            ) {
                // Takes the first character of full_name in upper case, so "jo" shows "J". An
                // empty name gives "?", because firstOrNull returns null.
                Text(
                    text = dto.full_name.firstOrNull()?.uppercase() ?: "?",
                    color = GmPrimary,
                    fontWeight = FontWeight.Bold,
                )
            }
            // weight(1f) gives this column all the width left after the avatar and badge, which
            // keeps the badge pushed to the right edge of the row.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = dto.full_name,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // Smaller muted line under the name. All of the date wording after "Joined" comes
                // from formatReferralJoined.
                Text(
                    text = "Joined ${formatReferralJoined(dto.joined_at)}",
                    color = GmMuted,
                    fontSize = 11.sp,
                )
            }
            // When has_invested is false, nothing is drawn here, and the weighted column stretches
            // to the row's end padding.
            if (dto.has_invested) {
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = GmSuccessContainer,
                    content = {
                        // Badge shown for referrals that have invested
                        Text(
                            text = "Invested",
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                            fontSize = 10.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                )
            }
        }
    }
}
