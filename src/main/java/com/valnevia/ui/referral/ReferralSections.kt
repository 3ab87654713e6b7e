/*
 * Provides the pieces of the referral screen: copy and share icons, section headers, an
 * empty-state text, and rows for a referred user and a referral earning. Each is a stateless
 * composable that takes only the data it shows, leaving order and layout to the caller.
 */
package com.valnevia.ui.referral

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valnevia.data.remote.dto.ReferralEarningDto
import com.valnevia.data.remote.dto.ReferralUserDto
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmPrimary
import com.valnevia.ui.theme.GmSuccess
import com.valnevia.ui.theme.GmWhite

/**
 * The contentDescription gives screen readers an action name for the icon, which has no text.
 */
@Composable
internal fun copyIcon() = Icon(Icons.Default.ContentCopy, contentDescription = "Copy code", tint = GmPrimary)

@Composable
internal fun shareIcon() = Icon(Icons.Default.Share, contentDescription = "Share code", tint = GmPrimary)

@Composable
internal fun ReferralHeader() {
    Column {
        Text("Invite & Earn", style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Black))
        Text("Share your code. Friends who join with it earn you a bonus on their investments.", color = GmMuted, fontSize = 13.sp)
    }
}

@Composable
internal fun ReferralReferralsHeader() {
    Text("Your Referrals", style = MaterialTheme.typography.titleMedium)
}

@Composable
internal fun ReferralEmptyState() {
    Text("No referrals yet. Share your code to invite friends.", color = GmMuted, fontSize = 13.sp)
}

@Composable
internal fun ReferralUserRow(dto: ReferralUserDto) {
    Card(shape = RoundedCornerShape(12.dp), colors = CardDefaults.cardColors(containerColor = GmWhite)) {
        // ReferralUserCardContent(dto) returns something that is invoked with the card's
        // ColumnScope receiver, and that draws the row inside the card.
        ReferralUserCardContent(dto)(this)
    }
}

@Composable
internal fun ReferralEarningsHeader() {
    Text("Referral Earnings", style = MaterialTheme.typography.titleMedium)
}

@Composable
internal fun ReferralEarningRow(dto: ReferralEarningDto) {
    // USDT amounts get no symbol and any other currency gets ₹; the currency code follows the
    // amount either way.
    val sym = if (dto.currency == "USDT") "" else "₹"
    Card(shape = RoundedCornerShape(12.dp), colors = CardDefaults.cardColors(containerColor = GmWhite)) {
        Row(Modifier.fillMaxWidth().padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(dto.source_user_name, fontWeight = FontWeight.SemiBold, fontSize = 14.sp)
                // Level 2 and pct 5, for example, give "Level 2 · 5% · " followed by the date text
                // from formatReferralJoined.
                Text("Level ${dto.level} · ${dto.pct}% · ${formatReferralJoined(dto.created_at)}", color = GmMuted, fontSize = 11.sp)
            }
            // Formats to two decimals in the default locale: 12.5 reads "+12.50 USDT" in USDT and
            // "+₹12.50 INR" in INR.
            Text("+$sym${"%.2f".format(dto.amount)} ${dto.currency}", color = GmSuccess, fontWeight = FontWeight.Bold)
        }
    }
}
