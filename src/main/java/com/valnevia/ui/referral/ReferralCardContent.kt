/*
 * Renders the referral code from a stats value with two actions: one copies the code to the system
 * clipboard and the other hands a share message to the system chooser. Three equal-width stat
 * tiles follow. Every read uses stats.value with !!, so the caller must compose this only once
 * stats are loaded, or it throws. The copy action sets the caller-owned copied flag, which shows a
 * confirmation line, and nothing here clears it.
 */
package com.valnevia.ui.referral

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valnevia.data.remote.dto.ReferralStatsDto
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmPrimary
import com.valnevia.ui.theme.GmSuccess

// Card body showing the referral code with copy/share actions and the earnings summary.
@Composable
internal fun ColumnScope.ReferralCardContent(
    stats: State<ReferralStatsDto?>,
    context: Context,
    copied: MutableState<Boolean>
) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text("Your Referral Code", color = GmMuted, fontSize = 12.sp)
        Row(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .border(2.dp, GmPrimary, RoundedCornerShape(12.dp))
                .padding(14.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(stats.value!!.referral_code, color = GmPrimary, fontSize = 20.sp, fontWeight = FontWeight.Black)
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // Copies the code as plain text labelled referral; setting copied triggers
                // recomposition so the Copied! line appears under the code box.
                IconButton(onClick = {
                    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cm.setPrimaryClip(ClipData.newPlainText("referral", stats.value!!.referral_code))
                    copied.value = true
                }) { copyIcon() }
                // Builds an ACTION_SEND plain-text intent and wraps it in a chooser so the user
                // picks the target app, launched through the passed context.
                IconButton(onClick = {
                    val intent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(
                            Intent.EXTRA_TEXT,
                            "Join ValneVia and invest smart! Use my referral code: ${stats.value!!.referral_code}. Earn 3% on direct referrals and 1% on their referrals \u2014 bonuses go to your wallet."
                        )
                    }
                    context.startActivity(Intent.createChooser(intent, "Share via"))
                }) { shareIcon() }
            }
        }
        // Stays visible for as long as the flag is true, because this function only ever sets it
        // and never resets it.
        if (copied.value) Text("Copied!", color = GmSuccess, fontSize = 12.sp)

        Spacer(Modifier.height(12.dp))
        // Each tile gets weight 1f, so the three split the row width equally after the two 8dp
        // gaps.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            ReferralStat(
                label = "Referrals",
                value = stats.value!!.total_referrals.toString(),
                modifier = Modifier.weight(1f)
            )
            ReferralStat(
                label = "Earned (INR)",
                value = "\u20b9%.2f".format(stats.value!!.total_earnings_inr),
                modifier = Modifier.weight(1f)
            )
            ReferralStat(
                label = "Earned (USDT)",
                value = "%.4f".format(stats.value!!.total_earnings_usdt),
                modifier = Modifier.weight(1f)
            )
        }
    }
}
