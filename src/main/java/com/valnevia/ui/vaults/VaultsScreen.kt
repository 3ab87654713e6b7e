/*
 * Lists the user's vaults with loading and empty states, reloads when the screen resumes, and lets
 * vaults awaiting payment upload a screenshot picked from device content. The screen records which
 * vault opened the picker, reads the chosen file's bytes and hands them to
 * uploadPaymentScreenshot; view model errors surface as snackbars.
 */
package com.valnevia.ui.vaults

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.valnevia.ui.common.ValneViaBottomNav
import com.valnevia.ui.common.ValneViaTopBar
import com.valnevia.ui.navigation.Screen
import com.valnevia.ui.theme.GmBg
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmPrimary
import kotlinx.coroutines.launch

/**
 * The user's vaults; a tap opens its detail, and QR vaults awaiting payment take a screenshot.
 */
@Composable
fun VaultsScreen(
    onVaultClick: (Int) -> Unit,
    onNavigate: (String) -> Unit,
    onBack: () -> Unit,
    viewModel: VaultsViewModel = hiltViewModel()
) {
    val investments by viewModel.investments.collectAsState()
    val loading by viewModel.loading.collectAsState()
    val error by viewModel.error.collectAsState()
    // Kept as a State object rather than a delegated value, so the item content reads the current
    // uploading id whenever an item composes.
    val uploadingId = viewModel.uploadingId.collectAsState()
    // The vault whose upload button opened the picker.
    val pendingInvestmentId = remember { mutableStateOf<Int?>(null) }
    val context = LocalContext.current
    val snackbar = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current

    // Reloads when the screen resumes, e.g. back from a vault's detail, unless a load is running.
    DisposableEffect(lifecycleOwner) {
        // Reads loading.value straight from the flow, so the check uses the value at the moment of
        // the event rather than the last composed one.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && !viewModel.loading.value) viewModel.load()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // DisposableEffect must end with a DisposableEffectResult; ObserverDisposable receives the
        // owner and the observer added above. Because the effect is keyed on lifecycleOwner, a new
        // owner reruns it.
        ObserverDisposable(lifecycleOwner, observer)
    }

    // GetContent returns null when the user backs out; then, or when no vault id was recorded,
    // nothing happens.
    val pickMedia = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        val id = pendingInvestmentId.value
        if (uri != null && id != null) {
            // Reads the whole file into memory. A thrown exception and a null stream both yield
            // null, which shows the read-error snackbar instead of uploading.
            val bytes = runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()
            if (bytes != null) viewModel.uploadPaymentScreenshot(id, bytes)
            else scope.launch { showReadImageError(snackbar) }
        }
    }

    // showSnackbar suspends until the snackbar is dismissed, so clearError runs only afterwards; a
    // new error value restarts the effect.
    LaunchedEffect(error) {
        error?.let { snackbar.showSnackbar(it); viewModel.clearError() }
    }

    Scaffold(
        topBar = { ValneViaTopBar("My Vaults", onBack) },
        bottomBar = { ValneViaBottomNav(Screen.Vaults.route, onNavigate) },
        snackbarHost = { SnackbarHost(snackbar) },
        containerColor = GmBg
    ) { padding ->
        LazyColumn(
            Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The spinner shows only while loading with nothing listed; a reload with vaults
            // present keeps the list on screen.
            if (loading && investments.isEmpty()) {
                item { CircularProgressIndicator(color = GmPrimary, modifier = Modifier.padding(24.dp)) }
            } else if (investments.isEmpty()) {
                item { Text("No vaults yet. Pick a plan on Earn to start.", color = GmMuted, modifier = Modifier.padding(24.dp)) }
            } else {
                val content = VaultItemContent(investments, onVaultClick, uploadingId, pickMedia, pendingInvestmentId)
                // Items are addressed by index. VaultItemKey maps each index to a key built from
                // ids, and VaultItemContentType is built over NullContentType, which returns null
                // for any item.
                items(
                    count = investments.size,
                    key = VaultItemKey({ it.id }, investments),
                    contentType = VaultItemContentType(NullContentType, investments),
                ) { index -> content(this, index) }
            }
        }
    }
}
