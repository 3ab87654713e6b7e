/*
 * Builds the add-money form: the user picks a currency tab, enters an amount, adds a reference for
 * INR, attaches a payment screenshot, then submits through WalletViewModel. Form fields live in
 * local remembered state, while deposit info, loading, error, the success flag and the deposit tx
 * id come from viewModel.state. Changing the tab calls loadDepositInfo, and the submit button
 * calls deposit. When state.depositTxId changes to a non-null value, an effect reads the picked
 * image and passes its bytes to uploadDepositScreenshot. When operationSuccess is true, the screen
 * calls onSuccess and then resetOperation.
 */
package com.valnevia.ui.wallet

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.valnevia.ui.common.GmPrimaryButton
import com.valnevia.ui.common.ValneViaTopBar
import com.valnevia.ui.common.LoadingOverlay
import com.valnevia.ui.theme.GmBg
import com.valnevia.ui.theme.GmDanger
import com.valnevia.ui.theme.GmDark
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmPrimary
import com.valnevia.ui.theme.GmWhite
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The view model defaults to the Hilt-provided instance, so callers normally pass only the two
 * navigation callbacks.
 */
@Composable
fun DepositScreen(
    onSuccess: () -> Unit,
    onBack: () -> Unit,
    viewModel: WalletViewModel = hiltViewModel(),
) {
    // These values use remember, not rememberSaveable, so they survive recomposition but are lost
    // when the activity is recreated. The selected currency also keys the deposit-info effect
    // below.
    var currency by remember { mutableStateOf(DepositCurrency.INR) }
    // The amount is kept as raw text so partial input such as "12." can be typed. It is only
    // parsed to a number in the submit section.
    var amount by remember { mutableStateOf("") }
    // The reference is stored already trimmed, because onValueChange below trims every edit.
    var utr by remember { mutableStateOf("") }
    // This stays null until an image is picked. Cancelling the picker returns a null uri, which
    // the callback ignores, so an earlier pick is kept.
    var pickedUri by remember { mutableStateOf<Uri?>(null) }
    // Every new emission from the view model's state flow recomposes the screen with the latest
    // values.
    val state by viewModel.state.collectAsState()
    // The same context is used for the clipboard copy and for the content resolver that reads the
    // screenshot.
    val context = LocalContext.current

    // Re-fetch the deposit QR + UPI / TRC-20 address whenever the tab changes.
    LaunchedEffect(currency) { viewModel.loadDepositInfo(currency.code) }

    // The effect restarts whenever the flag's value changes, but only a true value triggers
    // navigation and the reset. A false value does nothing.
    LaunchedEffect(state.operationSuccess) {
        if (state.operationSuccess) { onSuccess(); viewModel.resetOperation() }
    }

    // Single full-image picker. Both INR and USDT tabs use this same
    // "screenshot of the payment confirmation" flow.
    val pickMedia = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) pickedUri = uri
    }

    // The outer Box stacks LoadingOverlay above the whole column instead of placing it below.
    Box(Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize().background(GmWhite)) {
            ValneViaTopBar("Add Money", onBack = onBack)
            // weight(1f) gives the scrolling area all height not used by the top bar and the
            // submit box, so the submit button stays pinned at the bottom.
            Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(20.dp)) {
                // ── Currency tab selector ────────────────────────────
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(14.dp))
                        .background(GmBg)
                        .padding(4.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // One tab is drawn per enum entry, in declaration order. Each tab takes
                    // weight(1f), so the tabs share the width equally.
                    DepositCurrency.entries.forEach { c ->
                        val selected = c == currency
                        // Tapping a tab only sets currency. That change relaunches
                        // loadDepositInfo, and amount, utr and pickedUri are kept. Unselected tabs
                        // get a 0.dp transparent border, so they show no outline.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .clip(RoundedCornerShape(10.dp))
                                .background(if (selected) GmWhite else Color.Transparent)
                                .border(
                                    width = if (selected) 1.dp else 0.dp,
                                    color = if (selected) GmPrimary else Color.Transparent,
                                    shape = RoundedCornerShape(10.dp),
                                )
                                .clickable { currency = c }
                                .padding(vertical = 12.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                c.label,
                                color = if (selected) GmPrimary else GmMuted,
                                fontSize = 13.sp,
                                fontWeight = if (selected) FontWeight.ExtraBold else FontWeight.Medium,
                            )
                        }
                    }
                }
                // The amount field below accepts an edit only if every character is a digit or a
                // dot. Text such as "1.2.3" passes this check but fails to parse later, which
                // leaves submit disabled.
                Spacer(Modifier.height(20.dp))

                // ── Amount ────────────────────────────────────────────
                OutlinedTextField(
                    value = amount,
                    onValueChange = { if (it.all { c -> c.isDigit() || c == '.' }) amount = it },
                    label = { Text(if (currency == DepositCurrency.INR) "Amount (₹)" else "Amount (USDT)") },
                    prefix = { Text(if (currency == DepositCurrency.INR) "₹" else "$", fontWeight = FontWeight.Bold) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    modifier = Modifier.fillMaxWidth(), singleLine = true,
                    shape = RoundedCornerShape(14.dp),
                )
                // Quick-amount buttons appear only on the INR tab. Each one replaces the amount
                // rather than adding to it, and the amount is not cleared when switching to USDT.
                if (currency == DepositCurrency.INR) {
                    Spacer(Modifier.height(10.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                        // For example, tapping 1000 sets the text to "1000", which the submit
                        // section parses as 1000.0.
                        listOf(500, 1000, 5000, 10000).forEach { v ->
                            OutlinedButton(
                                onClick = { amount = v.toString() },
                                modifier = Modifier.height(38.dp),
                                shape = RoundedCornerShape(10.dp),
                            ) { Text("₹$v", fontSize = 12.sp) }
                        }
                    }
                }
                Spacer(Modifier.height(20.dp))

                // ── QR + address card (per-currency) ───────────────────
                val info = state.depositInfo
                // The whole QR and address card is hidden until the view model supplies
                // depositInfo for the selected currency.
                if (info != null) {
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp),
                        colors = CardDefaults.cardColors(containerColor = GmBg),
                    ) {
                        Column(
                            modifier = Modifier.fillMaxWidth().padding(16.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // QR box — shows the uploaded QR image when present,
                            // else a placeholder so layout stays balanced.
                            Box(
                                modifier = Modifier
                                    .size(180.dp)
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(GmWhite)
                                    .border(2.dp, GmPrimary, RoundedCornerShape(12.dp)),
                                contentAlignment = Alignment.Center,
                            ) {
                                val url = info.qr_image_url
                                // A null or whitespace-only URL shows the placeholder instead of
                                // trying to load an image.
                                if (!url.isNullOrBlank()) {
                                    AsyncImage(
                                        model = url,
                                        contentDescription = "Deposit QR",
                                        modifier = Modifier.fillMaxSize().padding(8.dp),
                                        contentScale = ContentScale.Fit,
                                    )
                                } else {
                                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                        Text("📱", fontSize = 48.sp)
                                        Text("QR not configured", color = GmMuted, fontSize = 11.sp)
                                    }
                                }
                            }
                            Spacer(Modifier.height(16.dp))

                            // Address with copy button — labelled as UPI ID for INR,
                            // TRC20 address for USDT.
                            val address = info.upi_vpa ?: info.address
                            // The address above takes upi_vpa whenever it is non-null, even if it
                            // is empty, and only falls back to address when upi_vpa is null. The
                            // label comes from the selected tab, not from which field supplied the
                            // value.
                            val label = if (currency == DepositCurrency.INR) "UPI ID" else "TRC20 Address"
                            // If upi_vpa is an empty string, the address row is hidden even when
                            // address has a value, because the elvis operator only replaces null.
                            if (!address.isNullOrEmpty()) {
                                Text(label, color = GmMuted, fontSize = 11.sp, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
                                Spacer(Modifier.height(4.dp))
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.Center,
                                ) {
                                    Text(
                                        address,
                                        color = GmDark, fontSize = 14.sp,
                                        fontWeight = FontWeight.Bold,
                                        textAlign = TextAlign.Center,
                                    )
                                    Spacer(Modifier.width(6.dp))
                                    // The tab's label is passed along with the address so the copy
                                    // call receives "UPI ID" or "TRC20 Address".
                                    IconButton(
                                        onClick = { viewModel.copyToClipboard(context, label, address) },
                                    ) { Icon(Icons.Default.ContentCopy, contentDescription = "Copy") }
                                }
                            }
                            // The display name and network lines are drawn only when the server
                            // sends them as non-null.
                            info.display_name?.let {
                                Text(it, color = GmMuted, fontSize = 12.sp, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
                            }
                            info.network?.let {
                                Text("Network: $it", color = GmMuted, fontSize = 12.sp, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
                            }
                        }
                    }
                }
                Spacer(Modifier.height(20.dp))

                // ── UTR (INR only) — USDT flow is screenshot-only ─────
                if (currency == DepositCurrency.INR) {
                    // Trimming runs on every keystroke, so a space typed at the end is removed at
                    // once. A space can only remain inside the text, for example when pasted or
                    // inserted mid-text.
                    OutlinedTextField(
                        value = utr,
                        onValueChange = { utr = it.trim() },
                        label = { Text("UTR / Transaction reference") },
                        modifier = Modifier.fillMaxWidth(), singleLine = true,
                        shape = RoundedCornerShape(14.dp),
                        textStyle = MaterialTheme.typography.bodyLarge.copy(textAlign = TextAlign.Center),
                    )
                    Spacer(Modifier.height(12.dp))
                }

                // ── Payment screenshot (both tabs) ────────────────────
                Text(
                    "Payment screenshot",
                    style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                )
                Spacer(Modifier.height(8.dp))
                OutlinedButton(
                    onClick = { pickMedia.launch("image/*") },
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    shape = RoundedCornerShape(12.dp),
                ) {
                    Text(
                        if (pickedUri != null) "Screenshot selected · change"
                        else "Select screenshot from gallery",
                        fontSize = 13.sp,
                    )
                }
                // The chosen image is previewed at a fixed 160.dp height across the full width.
                pickedUri?.let { uri ->
                    Spacer(Modifier.height(8.dp))
                    AsyncImage(
                        model = uri,
                        contentDescription = "Selected screenshot",
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(160.dp)
                            .clip(RoundedCornerShape(12.dp)),
                    )
                }

                // Any error string from the view model is shown in red below the form, whichever
                // tab is selected.
                state.error?.let {
                    Spacer(Modifier.height(12.dp))
                    Text(it, color = GmDanger, fontSize = 13.sp)
                }
            }
            // The submit button sits outside the scrolling column, so it stays visible while the
            // form scrolls.
            Box(Modifier.padding(20.dp)) {
                // Text that cannot be parsed, including an empty field, becomes 0.0. This fails
                // the amt > 0 check and keeps submit disabled.
                val amt = amount.toDoubleOrNull() ?: 0.0
                // Example: on INR with amount "500", a picked image and an empty UTR, canSubmit is
                // false. On USDT with "10" and a picked image it is true. While isLoading is true
                // the button is disabled, which blocks a second submit.
                val canSubmit = amt > 0 && pickedUri != null && (currency == DepositCurrency.USDT || utr.isNotBlank()) && !state.isLoading
                // A blank utr is sent as null. utr keeps its value across tab switches, so a
                // reference typed on INR is still sent after switching to USDT.
                GmPrimaryButton(
                    text = "I've paid — Submit",
                    enabled = canSubmit,
                    onClick = { viewModel.deposit(amt, currency.code, utr = utr.ifBlank { null }) },
                )
            }
        }

        // Once the deposit's tx id is known, upload the picked screenshot for it.
        LaunchedEffect(state.depositTxId) {
            // The effect is keyed on the tx id. It does nothing while no id is present, and it
            // runs again for each new id.
            val txId = state.depositTxId ?: return@LaunchedEffect
            // Without a picked image there is nothing to upload for this transaction.
            val uri = pickedUri ?: return@LaunchedEffect
            // The whole image is read into memory, off the main thread. If the resolver returns no
            // stream or the image can't be read, the upload is skipped and no error is shown.
            val bytes = withContext(Dispatchers.IO) {
                // use closes the stream after reading. runCatching turns any read failure into
                // null, which ends the effect through the elvis return.
                runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()
            } ?: return@LaunchedEffect
            // The screenshot bytes are handed to the view model together with the tx id that keyed
            // this effect.
            viewModel.uploadDepositScreenshot(txId, bytes)
        }

        // The overlay is declared after the column inside the Box, so it draws on top of the form
        // while loading.
        if (state.isLoading) LoadingOverlay()
    }
}
