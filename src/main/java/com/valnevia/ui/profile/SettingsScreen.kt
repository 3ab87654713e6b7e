/*
 * Renders a settings page with two cards. The first card holds four notification switches, and the
 * second holds one biometric unlock switch, all drawn with the shared SettingsToggle row. The
 * notification switches keep only local remembered state. The biometric switch reads both a stored
 * flag and the view model's UI state, and sends taps to the view model together with the hosting
 * activity. Error messages from the view model are shown once in a snackbar and then cleared, and
 * a dialog explains why biometrics are unavailable while the UI state asks for it.
 */
package com.valnevia.ui.profile

import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import com.valnevia.data.local.BiometricStatus
import com.valnevia.ui.common.GmCard
import com.valnevia.ui.common.ValneViaTopBar
import com.valnevia.ui.theme.GmBg
import com.valnevia.ui.theme.GmPrimary
import com.valnevia.ui.theme.GmTextSecondary
import com.valnevia.ui.theme.GmWhite

@Composable
fun SettingsScreen(onBack: () -> Unit, viewModel: SettingsViewModel = hiltViewModel()) {
    val context = LocalContext.current
    // The cast yields null when the context is not a FragmentActivity; in that case enabling still
    // reaches the view model with null, while disabling is skipped entirely.
    val activity = context as? FragmentActivity
    val uiState by viewModel.ui.collectAsState()
    val biometricEnabledFromStore by viewModel.biometricEnabledFlow.collectAsState()
    val snackbar = remember { SnackbarHostState() }
    // These four flags live only in remember, are never passed to the view model, and so return to
    // their defaults whenever this composable leaves composition or the activity is recreated.
    var notif by remember { mutableStateOf(true) }
    var investmentAlerts by remember { mutableStateOf(true) }
    var walletAlerts by remember { mutableStateOf(true) }
    var referralAlerts by remember { mutableStateOf(false) }
    // The switch shows on if either source says on, e.g. stored false and UI state true gives on,
    // so it can only show off when both are false.
    val switchChecked = biometricEnabledFromStore || uiState.biometricEnabled

    // Keyed on the message, so each new message restarts the effect; showSnackbar suspends until
    // the snackbar goes away, and only then is the error cleared, which lets the same text trigger
    // again later.
    LaunchedEffect(uiState.errorMessage) {
        uiState.errorMessage?.let { msg ->
            snackbar.showSnackbar(msg)
            viewModel.clearError()
        }
    }

    // Every button and an outside dismissal call dismissUnavailableDialog, which is what lets this
    // flag drop and the dialog disappear.
    if (uiState.showUnavailableDialog) {
        AlertDialog(
            onDismissRequest = { viewModel.dismissUnavailableDialog() },
            title = { Text("Biometric Unavailable") },
            text = {
                Text(
                    when (uiState.biometricStatus) {
                        BiometricStatus.NoHardware -> "This device does not support biometric authentication."
                        BiometricStatus.NoneEnrolled -> "Set up fingerprint or face unlock in your phone settings, then try again."
                        else -> "Biometric authentication is not available on this device."
                    }
                )
            },
            confirmButton = {
                if (uiState.biometricStatus == BiometricStatus.NoneEnrolled) {
                    // The dialog is dismissed right after launching the security settings screen,
                    // so it is already gone when the user returns.
                    TextButton(onClick = {
                        context.startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
                        viewModel.dismissUnavailableDialog()
                    }) { Text("Open Settings") }
                } else {
                    TextButton(onClick = { viewModel.dismissUnavailableDialog() }) { Text("OK") }
                }
            },
            dismissButton = {
                if (uiState.biometricStatus == BiometricStatus.NoneEnrolled) {
                    TextButton(onClick = { viewModel.dismissUnavailableDialog() }) { Text("Cancel") }
                }
            }
        )
    }

    // The Scaffold padding is applied before the extra 16 dp, so the list content clears the top
    // bar and snackbar area first.
    Scaffold(
        topBar = { ValneViaTopBar("Settings", onBack) },
        snackbarHost = { SnackbarHost(snackbar) },
        containerColor = GmBg
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item {
                GmCard {
                    Text(
                        "Preferences",
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.height(12.dp))
                    SettingsToggle("Push Notifications", notif) {
                        notif = it
                    }
                    SettingsToggle("Investment Alerts", investmentAlerts) {
                        investmentAlerts = it
                    }
                    SettingsToggle("Wallet Alerts", walletAlerts) {
                        walletAlerts = it
                    }
                    SettingsToggle("Referral Alerts", referralAlerts) {
                        referralAlerts = it
                    }
                }
            }
            item {
                GmCard {
                    Text(
                        "Security",
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.height(12.dp))
                    // Disabling the switch during processing stops repeated requests, and the
                    // early return below also drops any callback that still arrives in that state.
                    SettingsToggle(
                        label = "Fingerprint / Face Unlock",
                        checked = switchChecked,
                        enabled = !uiState.isProcessing
                    ) { wantsEnabled ->
                        if (uiState.isProcessing) return@SettingsToggle
                        // The checked value comes only from state, so when activity is null and
                        // the disable branch does nothing, the switch simply stays on.
                        when {
                            wantsEnabled -> {
                                if (activity == null) {
                                    viewModel.onEnableToggleRequested(null)
                                } else {
                                    viewModel.onEnableToggleRequested(activity)
                                }
                            }
                            else -> {
                                // Turning the switch off asks for the prompt as well while
                                // biometrics are available.
                                activity?.let { viewModel.onBiometricToggleRequested(false, it) }
                            }
                        }
                    }
                    Spacer(Modifier.height(4.dp))
                    Text(
                        "Use fingerprint or face recognition to unlock the app",
                        style = MaterialTheme.typography.bodySmall,
                        color = GmTextSecondary
                    )
                }
            }
        }
    }
}

/**
 * A stateless row in which the caller owns checked and must update it inside onToggle, otherwise
 * the switch will not move when tapped.
 */
@Composable
internal fun SettingsToggle(
    label: String,
    checked: Boolean,
    enabled: Boolean = true,
    onToggle: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label all width left over, pushing the switch to the row's end.
        Text(
            label,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge
        )
        // onToggle receives the requested new value, not the current one, so callers assign it
        // directly.
        Switch(
            checked = checked,
            onCheckedChange = onToggle,
            enabled = enabled,
            colors = SwitchDefaults.colors(
                checkedThumbColor = GmWhite,
                checkedTrackColor = GmPrimary
            )
        )
    }
}
