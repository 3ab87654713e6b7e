/*
 * Renders the profile tab: a Scaffold with the bottom navigation bar, a snackbar host and a
 * scrolling list holding a header, three menu cards and a logout card. User data and the
 * update-check state come from ProfileViewModel as Compose state, so any new value recomposes the
 * screen. The update-check state picks which dialog, if any, covers the screen, and every one of
 * those dialogs closes through dismissUpdateCheckDialog. The logout dialog is driven by local
 * remembered state that is shared with LogoutCard. Every navigation is passed to the caller's
 * callbacks.
 */
package com.valnevia.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import com.valnevia.ui.common.ValneViaBottomNav
import com.valnevia.ui.common.UpdateManager
import com.valnevia.ui.navigation.Screen
import com.valnevia.ui.theme.GmBg
import com.valnevia.ui.theme.GmCard
import com.valnevia.ui.theme.GmError
import com.valnevia.ui.theme.GmPrimary
import com.valnevia.ui.theme.GmTextPrimary
import kotlinx.coroutines.launch

/**
 * All navigation is handed back through the lambda parameters; the default view model comes from
 * Hilt, scoped to the current navigation entry.
 */
@Composable
fun ProfileScreen(
    onNavigate: (String) -> Unit,
    onSettings: () -> Unit,
    onPersonalInfo: () -> Unit,
    onBankDetails: () -> Unit,
    onSecurity: () -> Unit,
    onSupport: () -> Unit,
    onAbout: () -> Unit,
    onReferral: () -> Unit,
    onLogout: () -> Unit,
    viewModel: ProfileViewModel = hiltViewModel()
) {
    // collectAsState turns the view model's flows into Compose state, so each emission triggers a
    // recomposition of the parts that read user or updateCheckUi.
    val user by viewModel.user.collectAsState()
    val updateCheckUi by viewModel.updateCheckUi.collectAsState()
    // The MutableState object itself is kept, not only its value, so the same state can be passed
    // to LogoutCard, which opens the dialog by setting it to true.
    val logoutDialogState = remember { mutableStateOf(false) }
    // Reads and writes through this delegate go to the same state object that LogoutCard holds.
    var showLogoutDialog by logoutDialogState
    val context = LocalContext.current
    // Both objects are remembered so they survive recomposition; the snackbar host state is shared
    // by the Scaffold's SnackbarHost and the Download button below.
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    // Cancel and outside taps only clear the flag; Logout calls viewModel.logout before onLogout,
    // so the view model's logout runs before the caller navigates away.
    if (showLogoutDialog) {
        AlertDialog(
            onDismissRequest = { showLogoutDialog = false },
            title = { Text("Logout") },
            text = { Text("Are you sure you want to logout?") },
            confirmButton = {
                TextButton(onClick = { viewModel.logout(); onLogout() }) { Text("Logout", color = GmError) }
            },
            dismissButton = { TextButton(onClick = { showLogoutDialog = false }) { Text("Cancel") } }
        )
    }

    // Binding the state to u lets the data-carrying branches read their fields after the is-check
    // smart cast; Idle draws nothing.
    when (val u = updateCheckUi) {
        ProfileUpdateCheckUi.Idle -> Unit
        ProfileUpdateCheckUi.Checking -> {
            // The empty onDismissRequest ignores back presses and outside taps, so this progress
            // dialog stays up until the view model moves the state out of Checking.
            Dialog(
                onDismissRequest = { /* non-dismissable */ }
            ) {
                Card(
                    colors = CardDefaults.cardColors(containerColor = GmCard),
                    shape = RoundedCornerShape(16.dp),
                    modifier = Modifier.padding(horizontal = 32.dp)
                ) {
                    Row(
                        Modifier.padding(horizontal = 24.dp, vertical = 20.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            strokeWidth = 2.dp,
                            color = GmPrimary
                        )
                        Text("Checking for updates…", color = GmTextPrimary)
                    }
                }
            }
        }
        // Shown when the view model reports that this build has no server manifest URL, so no
        // check could be made.
        ProfileUpdateCheckUi.ServerVersionNotConfigured -> {
            AlertDialog(
                onDismissRequest = { viewModel.dismissUpdateCheckDialog() },
                title = { Text("Update check") },
                text = {
                    Text(
                        "Server manifest URL is not configured in this build. " +
                            "Set VERSION_URL for your buildVariants (see buildConfigField in build.gradle.kts)."
                    )
                },
                confirmButton = {
                    Button(onClick = { viewModel.dismissUpdateCheckDialog() }) { Text("OK") }
                }
            )
        }
        is ProfileUpdateCheckUi.UpToDate -> {
            // Reports the installed versionName and versionCode carried in the UpToDate state.
            AlertDialog(
                onDismissRequest = { viewModel.dismissUpdateCheckDialog() },
                title = { Text("You're up to date") },
                text = {
                    Text(
                        "Your app is up to date.\n\n" +
                            "Installed version: ${u.versionName} (version code ${u.versionCode})"
                    )
                },
                confirmButton = {
                    Button(onClick = { viewModel.dismissUpdateCheckDialog() }) { Text("OK") }
                }
            )
        }
        is ProfileUpdateCheckUi.UpdateAvailable -> {
            // Shows both version codes so the user can compare them; Cancel and outside taps only
            // dismiss, and nothing is downloaded.
            AlertDialog(
                onDismissRequest = { viewModel.dismissUpdateCheckDialog() },
                title = { Text("Update available") },
                text = {
                    Text(
                        "A newer release is available on the server.\n\n" +
                            "Your version code: ${u.installedCode}\n" +
                            "Latest version code: ${u.latestCode}\n\n" +
                            "Download the APK now? You can track progress in your notifications."
                    )
                },
                confirmButton = {
                    Button(
                        onClick = {
                            viewModel.dismissUpdateCheckDialog()
                            UpdateManager.downloadAndInstall(context)
                            scope.launch {
                                // showDownloadStartedSnackbar suspends, so it runs in the scope
                                // remembered here. That scope is cancelled when ProfileScreen
                                // leaves the composition.
                                snackbarHostState.showDownloadStartedSnackbar()
                            }
                        },
                        colors = ButtonDefaults.buttonColors(containerColor = GmPrimary)
                    ) { Text("Download") }
                },
                dismissButton = {
                    TextButton(onClick = { viewModel.dismissUpdateCheckDialog() }) { Text("Cancel") }
                }
            )
        }
        is ProfileUpdateCheckUi.Error -> {
            // The failure message from the Error state is shown unchanged.
            AlertDialog(
                onDismissRequest = { viewModel.dismissUpdateCheckDialog() },
                title = { Text("Update check failed") },
                text = { Text(u.message) },
                confirmButton = {
                    Button(onClick = { viewModel.dismissUpdateCheckDialog() }) { Text("OK") }
                }
            )
        }
    }

    // The padding the Scaffold supplies is applied to the list so that its last items are not
    // hidden under the bottom bar.
    Scaffold(
        bottomBar = { ValneViaBottomNav(currentRoute = Screen.Profile.route, onNavigate = onNavigate) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = GmBg
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(bottom = 16.dp)
        ) {
            // ProfileHeader gets the current user value and is recomposed whenever the user flow
            // emits.
            item { ProfileHeader(user) }

            // Each Triple is icon, label and tap action; the outer list order is the card order
            // and the inner order is the row order within a card. The list is rebuilt each time
            // this content runs.
            val menuGroups = listOf(
                listOf(
                    Triple("👤", "Personal Info", onPersonalInfo),
                    Triple("🏦", "Bank Details", onBankDetails),
                    Triple("👥", "Referral", onReferral)
                ),
                listOf(
                    Triple("🔒", "Security & PIN", onSecurity),
                    Triple("⚙️", "Settings", onSettings),
                    Triple("📲", "Check for updates") {
                        // A tap while a check is running does nothing, so a second check is never
                        // started on top of the one in progress.
                        if (updateCheckUi !is ProfileUpdateCheckUi.Checking) {
                            viewModel.checkForUpdates()
                        }
                    }
                ),
                listOf(
                    Triple("💬", "Support", onSupport),
                    Triple("ℹ️", "About", onAbout)
                )
            )

            // One lazy item per group; the value returned by ProfileGroupCard(group) is invoked
            // with the item scope as its argument.
            menuGroups.forEach { group ->
                item { ProfileGroupCard(group)(this) }
            }

            // LogoutCard receives the shared MutableState rather than a callback, so setting it
            // true from the card opens the confirmation dialog above.
            item { LogoutCard(logoutDialogState)(this) }
        }
    }
}
