/*
 * Shows a snackbar saying a download began and that the notification installs it.
 */
package com.valnevia.ui.profile

import androidx.compose.material3.SnackbarHostState

internal suspend fun SnackbarHostState.showDownloadStartedSnackbar() {
    showSnackbar(
        message = "Download started. Open the notification when it completes to install.",
    )
}
