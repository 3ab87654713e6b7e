/*
 * Shows one investment vault's details and lets the user upload a payment screenshot for it. The
 * screen collects four flows from VaultDetailViewModel and calls load when it first appears and
 * again on each resume. A picked image is read into bytes and passed to uploadScreenshot, and
 * errors appear in a snackbar. The body shows a spinner, an error panel with Retry, nothing, or
 * the detail list, and the spinner and error panel only replace content while no investment is
 * held yet.
 */
package com.valnevia.ui.vaults

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.valnevia.data.remote.dto.InvestmentDto
import com.valnevia.ui.common.ValneViaTopBar
import com.valnevia.ui.common.canUploadPaymentScreenshotFromVaults
import com.valnevia.ui.common.hasPaymentScreenshotPendingReview
import com.valnevia.ui.common.vaultProgressFraction
import com.valnevia.ui.theme.GmBg
import com.valnevia.ui.theme.GmDanger
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmText
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * One shared instance serves every call, since DateTimeFormatter is immutable. Locale.ENGLISH
 * keeps month abbreviations in English whatever the device locale is.
 */
private val _detailDateFmt = DateTimeFormatter.ofPattern("dd MMM yyyy, HH:mm", Locale.ENGLISH)

// Falls back to the first 16 characters when the timestamp can't be parsed.
internal fun formatDetailDate(iso: String?): String? {
    // Null, empty or whitespace-only input gives null, which the screen shows as "-".
    if (iso.isNullOrBlank()) return null
    return try {
        // parse needs an ISO-8601 timestamp with an offset such as Z or +05:30, so a value without
        // an offset throws and falls back.
        OffsetDateTime.parse(iso).format(_detailDateFmt)
    } catch (_: Exception) {
        // Sixteen characters of an ISO timestamp reach the minute (yyyy-MM-ddTHH:mm). A shorter
        // string is returned whole.
        iso.take(16)
    }
}

@Composable
fun VaultDetailScreen(
    investmentId: Int,
    onBack: () -> Unit,
    viewModel: VaultDetailViewModel = hiltViewModel()
) {
    // Each flow is collected on its own, and a change to any of them recomposes the screen.
    val inv by viewModel.investment.collectAsState()
    val loading by viewModel.loading.collectAsState()
    val error by viewModel.error.collectAsState()
    val uploading by viewModel.uploading.collectAsState()
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current

    // Reload the investment every time the screen resumes.
    DisposableEffect(lifecycleOwner, investmentId) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                viewModel.load(investmentId)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The observer is removed on dispose, so a new investmentId or leaving the screen stops
        // the old observer from loading the old id.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // A lifecycle that is already resumed sends ON_RESUME to a newly added observer, so this call
    // and the observer can both load the same id on first display.
    LaunchedEffect(investmentId) { viewModel.load(investmentId) }

    // GetContent passes null when the picker is cancelled, and then nothing happens.
    val pickMedia = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            // The whole file is read into memory. A null stream means nothing is uploaded; a file
            // that can't be opened or read shows an error instead.
            val bytes = runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }
                .onFailure { scope.launch { showReadImageError(snackbarHostState) } }.getOrNull()
            // The upload starts only with bytes in hand. The button below is disabled while
            // uploading is true.
            if (bytes != null) viewModel.uploadScreenshot(investmentId, bytes)
        }
    }

    // The effect is keyed on the message itself, so the same text twice in a row is not shown
    // again unless error changes in between.
    LaunchedEffect(error) {
        error?.let { snackbarHostState.showSnackbar(it) }
    }

    Scaffold(
        topBar = { ValneViaTopBar("Vault Details", onBack) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = GmBg
    ) { padding ->
        when {
            // Checking inv == null keeps the list on screen during a reload, so a refresh on
            // resume does not flash a spinner.
            loading && inv == null ->
                Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }

            // Once an investment is loaded, a later error only reaches the snackbar and the
            // details stay visible.
            error != null && inv == null ->
                Column(
                    Modifier.fillMaxSize().padding(padding).padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(error ?: "Error", color = GmDanger)
                    Spacer(Modifier.height(12.dp))
                    Button(onClick = { viewModel.load(investmentId) }) { Text("Retry") }
                }

            // With no investment, no loading and no error, as before the first load updates state,
            // the body is left blank.
            inv == null -> Unit

            else -> {
                // inv is a delegated property, so it can't be smart-cast. The branch above already
                // handles null.
                val investment = inv!!
                // Only the exact currency "USDT" drops the prefix. Any other value, null included,
                // gets ₹.
                val sym = if (investment.currency == "USDT") "" else "₹"
                val progress = investment.vaultProgressFraction()

                LazyColumn(
                    Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp)
                ) {
                    item {
                        Text(
                            "Vault #${investment.id}",
                            color = GmText,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    item {
                        Column(Modifier.fillMaxWidth()) {
                            Text("Progress", color = GmMuted, fontSize = 13.sp)
                            Spacer(Modifier.height(6.dp))
                            LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth())
                            Spacer(Modifier.height(4.dp))
                            // toInt truncates, so a fraction of 0.456 shows as "45%" and 0.999 as
                            // "99%".
                            Text("${(progress * 100).toInt()}%", color = GmText, fontSize = 13.sp)
                        }
                    }
                    item {
                        Column(Modifier.fillMaxWidth()) {
                            DetailRow("Amount", "$sym${investment.principal}")
                            DetailRow("Started", formatDetailDate(investment.created_at) ?: "-")
                        }
                    }
                    item {
                        DetailRow("Status", investment.status.orEmpty())
                    }
                    // These add their own items to the LazyColumn, placing the financials and
                    // terms between the status row and the upload controls.
                    vaultDetailFinancialsCard(sym, investment)
                    vaultDetailTermsCard(investment)
                    // The upload button takes precedence, so the pending-review note appears only
                    // when an upload is not allowed.
                    if (investment.canUploadPaymentScreenshotFromVaults()) {
                        item {
                            Button(
                                onClick = { pickMedia.launch("image/*") },
                                enabled = !uploading,
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                Text(if (uploading) "Uploading..." else "Upload payment screenshot")
                            }
                        }
                    } else if (investment.hasPaymentScreenshotPendingReview()) {
                        item {
                            Text("Payment screenshot is pending review", color = GmMuted, fontSize = 13.sp)
                        }
                    }
                }
            }
        }
    }
}

@Composable
internal fun DetailRow(label: String, value: String, valueColor: Color = GmText) {
    Row(
        Modifier.fillMaxWidth().padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(label, color = GmMuted, fontSize = 13.sp)
        Text(value, color = valueColor, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}
