/*
 * Suspends until the fixed "could not read image" snackbar is dismissed.
 */
package com.valnevia.ui.vaults

import androidx.compose.material3.SnackbarHostState

internal suspend fun showReadImageError(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("Could not read image")
}
