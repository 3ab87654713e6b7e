/*
 * Builds the referral screen from three view-model flows (stats, referrals and earnings), each
 * collected as Compose state and laid out in one scrolling lazy list. The stats item appears only
 * once stats is non-null. An empty referral list shows a placeholder item instead of rows, and the
 * earnings section, header included, is left out while empty. ReferralStat draws a single
 * value-and-label tile.
 */
package com.valnevia.ui.referral

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valnevia.ui.common.ValneViaTopBar
import com.valnevia.ui.theme.GmBg
import com.valnevia.ui.theme.GmMuted
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The English locale keeps month abbreviations the same whatever the device language, so output
 * looks like two-digit day, three-letter month, four-digit year.
 */
private val referralJoinedFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)

// Falls back to the leading date part when the timestamp can't be parsed.
internal fun formatReferralJoined(iso: String): String = try {
    OffsetDateTime.parse(iso).format(referralJoinedFormatter)
} catch (_: Exception) {
    // For an ISO-style string, the first ten characters are the year-month-day part; a shorter
    // string comes back unchanged.
    iso.take(10)
}

@Composable
fun ReferralScreen(onBack: () -> Unit, viewModel: ReferralViewModel = hiltViewModel()) {
    val stats by viewModel.stats.collectAsState()
    val referrals by viewModel.referrals.collectAsState()
    val earnings by viewModel.earnings.collectAsState()
    val context = LocalContext.current
    // Remembered here rather than inside the stats item, so the flag survives recomposition and is
    // passed in by reference.
    val copied = remember { mutableStateOf(false) }

    Scaffold(topBar = { ValneViaTopBar("Referral", onBack) }, containerColor = GmBg) { padding ->
        LazyColumn(
            Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            item { ReferralHeader() }
            // ReferralStatsItem's result is invoked with the item scope as its receiver, and
            // rememberUpdatedState hands it the latest stats.
            stats?.let { s ->
                item { ReferralStatsItem(rememberUpdatedState(s), context, copied)(this) }
            }
            item { ReferralReferralsHeader() }
            if (referrals.isEmpty()) {
                item { ReferralEmptyState() }
            } else {
                // Keying by id keeps row state attached when the list changes, so ids must be
                // unique: duplicate keys make the lazy list throw.
                items(referrals.size, key = { referrals[it].id }) { i ->
                    ReferralUserRow(referrals[i])
                }
            }
            if (earnings.isNotEmpty()) {
                item { ReferralEarningsHeader() }
                // These rows have no key, so each is identified by its position.
                items(earnings.size) { i -> ReferralEarningRow(earnings[i]) }
            }
        }
    }
}

@Composable
internal fun ReferralStat(label: String, value: String, modifier: Modifier = Modifier) {
    // Clipping before the background rounds the fill's corners, and the later padding sits inside
    // it.
    Column(
        modifier = modifier.clip(RoundedCornerShape(12.dp)).background(GmBg).padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(value, fontWeight = FontWeight.Black, fontSize = 18.sp)
        Text(label, fontSize = 11.sp, color = GmMuted)
    }
}
