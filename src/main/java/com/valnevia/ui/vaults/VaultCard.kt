/*
 * Renders one investment vault as a card: plan name and id, a status chip, invested and current
 * amounts, a progress bar with the day count, and either an upload button or a pending-review
 * note, depending on the payment state. Colors, progress and the payment branch come from
 * InvestmentDto extension functions, and the upload itself is left to onUpload.
 */
package com.valnevia.ui.vaults

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valnevia.data.remote.dto.InvestmentDto
import com.valnevia.ui.common.canUploadPaymentScreenshotFromVaults
import com.valnevia.ui.common.hasPaymentScreenshotPendingReview
import com.valnevia.ui.common.vaultProgressColor
import com.valnevia.ui.common.vaultProgressFraction
import com.valnevia.ui.common.vaultStatusChipContainerColor
import com.valnevia.ui.common.vaultStatusLabelColor
import com.valnevia.ui.theme.GmBg
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmSuccess
import com.valnevia.ui.theme.GmWhite

/**
 * One vault in the list: plan, status chip, amounts and progress, and the screenshot upload for
 * QR vaults still awaiting payment.
 */
@Composable
fun VaultCard(inv: InvestmentDto, isUploading: Boolean, modifier: Modifier, onUpload: () -> Unit) {
    // USDT amounts get no symbol and other currencies get ₹; the currency code also appears under
    // the plan name.
    val sym = if (inv.currency == "USDT") "" else "₹"
    // Computed once per composition and read by the progress bar's lambda.
    val progress = inv.vaultProgressFraction()
    // The caller's modifier comes first and fillMaxWidth is added after it, so modifiers passed in
    // apply to the whole card.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = GmWhite)
    ) {
        Column(Modifier.padding(16.dp)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                // The weight lets the title column take the remaining width, which keeps the
                // status chip at the right edge.
                Column(Modifier.weight(1f)) {
                    Text(inv.plan_name, fontWeight = FontWeight.Bold, fontSize = 15.sp)
                    Text("Vault #${inv.id} · ${inv.currency}", color = GmMuted, fontSize = 11.sp)
                }
                Surface(shape = RoundedCornerShape(8.dp), color = inv.vaultStatusChipContainerColor()) {
                    VaultStatusText(inv, inv.vaultStatusLabelColor())
                }
            }
            Spacer(Modifier.height(10.dp))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // Formats to two decimals in the default locale: a principal of 1000.0 reads
                // "Invested ₹1000.00" in INR and "Invested 1000.00" in USDT.
                Text("Invested $sym${"%.2f".format(inv.principal)}", fontSize = 13.sp)
                Text("Now $sym${"%.2f".format(inv.current_value)}", color = GmSuccess, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.height(8.dp))
            LinearProgressIndicator(
                progress = { progress },
                modifier = Modifier.fillMaxWidth(),
                color = inv.vaultProgressColor(),
                trackColor = GmBg
            )
            Text("Day ${inv.days_passed} of ${inv.total_days}", color = GmMuted, fontSize = 11.sp)
            // The upload check wins: a vault that can upload shows only the button. Otherwise the
            // note shows when a screenshot awaits review, and other vaults get neither.
            if (inv.canUploadPaymentScreenshotFromVaults()) {
                Spacer(Modifier.height(8.dp))
                // Disabled while isUploading, so a second pick cannot start for this vault.
                OutlinedButton(onClick = onUpload, enabled = !isUploading, modifier = Modifier.fillMaxWidth()) {
                    VaultUploadLabel(isUploading)
                }
            } else if (inv.hasPaymentScreenshotPendingReview()) {
                Text("Payment screenshot is pending review", color = GmMuted, fontSize = 12.sp)
            }
        }
    }
}
