/*
 * Runs the payment step for an investment as a Compose screen backed by EarnViewModel. On entry it
 * asks the view model for deposit details for the given currency and shows them as a QR image plus
 * a UPI ID or TRC20 address that can be copied. The user picks a screenshot with the system
 * content picker, and submitPaymentProof reads it into bytes and hands them to
 * uploadInvestmentScreenshot. The screen watches shared view-model state: isLoading disables
 * submit and shows an overlay, error is shown inline, and screenshotUploaded triggers onSuccess
 * and then resetTransient.
 */
package com.valnevia.ui.earn

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.layout.ContentScale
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
import com.valnevia.ui.theme.GmPrimaryContainer
import com.valnevia.ui.theme.GmWhite

/**
 * investmentId is used only when uploading the proof. currency picks the wording and labels:
 * exactly "INR" means UPI, and any other value, such as "USDT", is treated as USDT on TRC20.
 */
@Composable
fun InvestPayScreen(
    investmentId: Int,
    currency: String,
    onSuccess: () -> Unit,
    onBack: () -> Unit,
    viewModel: EarnViewModel = hiltViewModel()
) {
    // Each new emission of the view model state recomposes the screen, so depositInfo, error,
    // isLoading and screenshotUploaded are always read from the latest snapshot.
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    // The chosen image lives only in this composition's memory, so it is not kept if the
    // composition is recreated, for example after the activity is destroyed.
    var pickedUri by remember { mutableStateOf<Uri?>(null) }

    // Keyed on currency, so the deposit info reloads only when the currency changes, such as from
    // "INR" to "USDT", and not on every recomposition.
    LaunchedEffect(currency) { viewModel.loadDepositInfo(currency) }
    // This also runs on first composition, when the flag is normally false and nothing happens.
    // onSuccess is called before resetTransient, and if the reset turns the flag back to false,
    // the rerun effect passes over the if without calling onSuccess again.
    LaunchedEffect(state.screenshotUploaded) {
        if (state.screenshotUploaded) { onSuccess(); viewModel.resetTransient() }
    }

    // A cancelled picker returns null, which is ignored so that an earlier selection stays in
    // place.
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) pickedUri = uri
    }

    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize().background(GmWhite)) {
            ValneViaTopBar("Complete Payment", onBack)
            // weight(1f) gives the scrolling content all the height left over, which keeps the
            // submit button below it pinned to the bottom of the screen.
            Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(20.dp)) {

                // Instructions
                Card(shape = RoundedCornerShape(14.dp),
                    colors = CardDefaults.cardColors(containerColor = GmPrimaryContainer)) {
                    Column(Modifier.padding(14.dp)) {
                        Text("Pay using ${if (currency == "INR") "UPI" else "USDT (TRC20)"}", fontWeight = FontWeight.ExtraBold)
                        Text("Once paid, upload your payment screenshot. Your investment will activate after admin approves the proof.",
                            color = GmMuted, fontSize = 12.sp)
                    }
                }

                // The deposit card below renders only once state.depositInfo is non-null. Until
                // loadDepositInfo fills it in, the picker follows directly after this spacer.
                Spacer(Modifier.height(20.dp))

                // Deposit info card (QR + address/VPA)
                state.depositInfo?.let { dep ->
                    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp),
                        colors = CardDefaults.cardColors(containerColor = GmBg)) {
                        Column(Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                            Box(
                                modifier = Modifier
                                    .size(180.dp)
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(GmWhite)
                                    .border(2.dp, GmPrimary, RoundedCornerShape(12.dp)),
                                contentAlignment = Alignment.Center
                            ) {
                                // Both a null URL and a blank one show the placeholder instead of
                                // trying to load an image.
                                if (!dep.qr_image_url.isNullOrBlank()) {
                                    AsyncImage(model = dep.qr_image_url, contentDescription = "Payment QR",
                                        modifier = Modifier.fillMaxSize().padding(8.dp),
                                        contentScale = ContentScale.Fit)
                                } else {
                                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                        Text("📱", fontSize = 48.sp)
                                        Text("QR not configured", color = GmMuted, fontSize = 11.sp)
                                    }
                                }
                            }
                            Spacer(Modifier.height(16.dp))
                            // upi_vpa wins over address when both are present, and if both are
                            // null the empty string hides the label, the value and the copy
                            // button. The label follows the currency, not the field that supplied
                            // the value, so an "INR" screen that only has an address still labels
                            // it "UPI ID".
                            val identity = (dep.upi_vpa ?: dep.address ?: "")
                            val identityLabel = if (currency == "INR") "UPI ID" else "TRC20 Address"
                            if (identity.isNotEmpty()) {
                                Text(identityLabel, color = GmMuted, fontSize = 11.sp,
                                    modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
                                Spacer(Modifier.height(4.dp))
                                Row(Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.CenterVertically) {
                                    Text(identity, color = GmDark, fontSize = 14.sp, fontWeight = FontWeight.Bold,
                                        textAlign = TextAlign.Center)
                                    Spacer(Modifier.width(6.dp))
                                    // The safe cast means that if the clipboard service is not a
                                    // ClipboardManager, the tap does nothing. The clip is labelled
                                    // with identityLabel and holds the raw identity text.
                                    IconButton(onClick = {
                                        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                                        cm?.setPrimaryClip(ClipData.newPlainText(identityLabel, identity))
                                    }) { Icon(Icons.Default.ContentCopy, contentDescription = "Copy", tint = GmPrimary) }
                                }
                            }
                            // display_name and network each add a centred line only when they are
                            // non-null.
                            dep.display_name?.let {
                                Text(it, color = GmMuted, fontSize = 12.sp,
                                    modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
                            }
                            dep.network?.let {
                                Text("Network: $it", color = GmMuted, fontSize = 12.sp,
                                    modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
                            }
                        }
                    }
                }

                Spacer(Modifier.height(20.dp))

                // Screenshot picker
                Text("Payment screenshot", style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold))
                Spacer(Modifier.height(8.dp))
                OutlinedButton(
                    onClick = { pick.launch("image/*") },
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    shape = RoundedCornerShape(12.dp)
                ) { Text(if (pickedUri != null) "Screenshot selected · change" else "Select screenshot from gallery", fontSize = 13.sp) }

                // The preview loads straight from the picked content URI. These bytes are read
                // again separately when the proof is submitted.
                pickedUri?.let {
                    Spacer(Modifier.height(8.dp))
                    AsyncImage(model = it, contentDescription = "Selected screenshot",
                        modifier = Modifier.fillMaxWidth().height(160.dp).clip(RoundedCornerShape(12.dp)))
                }

                // Whatever message the view model puts in error appears under the preview. Nothing
                // on this screen clears it.
                state.error?.let {
                    Spacer(Modifier.height(12.dp))
                    Text(it, color = GmDanger, fontSize = 13.sp)
                }
            }

            Box(Modifier.padding(20.dp)) {
                // Submitting needs a picked image and no load in progress, so a second tap cannot
                // start another upload while one is running.
                GmPrimaryButton(
                    "Submit Payment Proof",
                    onClick = { submitPaymentProof(context, viewModel, investmentId, pickedUri) },
                    enabled = pickedUri != null && !state.isLoading
                )
            }
        }
        // The overlay is drawn last inside the Box, so it sits above the whole column, including
        // the top bar and the submit button.
        if (state.isLoading) LoadingOverlay()
    }
}

/**
 * The result is not returned to the caller. Success reaches the screen through
 * state.screenshotUploaded, and failures reported by the view model reach it through state.error.
 */
private fun submitPaymentProof(
    context: Context,
    viewModel: EarnViewModel,
    investmentId: Int,
    pickedUri: Uri?
) {
    // The button is already disabled while no image is picked, so this early return only guards
    // direct calls made with a null URI.
    val uri = pickedUri ?: return
    // A null stream or an image that can't be read skips the upload without showing any error.
    // `use` closes the stream even if the upload throws. The whole image is read into memory
    // before it is passed on.
    runCatching {
        context.contentResolver.openInputStream(uri)?.use { stream ->
            viewModel.uploadInvestmentScreenshot(investmentId, stream.readBytes())
        }
    }
}
