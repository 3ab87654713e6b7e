package com.valnevia.ui.profile

import com.valnevia.data.local.BiometricStatus

/**
 * UI state for the Settings screen.
 */
data class SettingsUiState(
    val biometricEnabled: Boolean = false,
    val biometricStatus: BiometricStatus = BiometricStatus.Unavailable,
    val isProcessing: Boolean = false,
    val errorMessage: String? = null,
    val showUnavailableDialog: Boolean = false
)
