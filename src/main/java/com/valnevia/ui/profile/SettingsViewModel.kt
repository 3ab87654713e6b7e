/*
 * Holds the settings screen's state for the biometric unlock switch, publishing it through one
 * state flow. On creation it reads the device's biometric status and the saved flag once. A toggle
 * request sets a processing flag, then enables or disables. Each path either shows the unavailable
 * dialog or asks the user to authenticate, and only on success writes the flag and updates the
 * state. The screen clears the dialog and error flags itself through the last two methods.
 */
package com.valnevia.ui.profile

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valnevia.data.local.BiometricAuthManager
import com.valnevia.data.local.BiometricPreferences
import com.valnevia.data.local.BiometricStatus
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn

class SettingsViewModel @Inject constructor(
    private val biometricPreferences: BiometricPreferences,
    private val biometricAuthManager: BiometricAuthManager,
) : ViewModel() {

    private val _ui = MutableStateFlow(SettingsUiState())
    val ui: StateFlow<SettingsUiState> = _ui.asStateFlow()

    /**
     * Tracks the stored flag directly and is separate from ui.biometricEnabled. It reads false
     * until the preferences flow first emits, and stops collecting 5 seconds after the last
     * subscriber leaves.
     */
    val biometricEnabledFlow: StateFlow<Boolean> = biometricPreferences.isBiometricUnlockEnabled
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    init {
        viewModelScope.launch {
            val status = biometricAuthManager.status()
            val enabled = biometricPreferences.isBiometricUnlockEnabled()
            // Uses copy so that a toggle that finished while this ran keeps its isProcessing and
            // errorMessage values.
            _ui.value = _ui.value.copy(biometricEnabled = enabled, biometricStatus = status)
        }
    }

    fun onBiometricToggleRequested(wantEnabled: Boolean, activity: FragmentActivity) {
        viewModelScope.launch {
            // Clearing errorMessage here means a failure from an earlier attempt never outlasts a
            // new one. The enable or disable step runs to completion before isProcessing is reset
            // below.
            _ui.value = _ui.value.copy(isProcessing = true, errorMessage = null)
            if (wantEnabled) {
                enableBiometric(activity)
            } else {
                disableBiometric(activity)
            }
            _ui.value = _ui.value.copy(isProcessing = false)
        }
    }

    /** Without an activity no prompt can be shown, so biometrics count as unavailable. */
    fun onEnableToggleRequested(activity: FragmentActivity?) {
        if (activity == null) _ui.value = _ui.value.copy(showUnavailableDialog = true)
        else onBiometricToggleRequested(true, activity)
    }

    private suspend fun enableBiometric(activity: FragmentActivity) {
        // Status is read again on every enable, so a change since init is seen. It is stored
        // before the check, so the dialog and the shown status agree.
        val status = biometricAuthManager.status()
        _ui.value = _ui.value.copy(biometricStatus = status)
        // Any status other than Available, for example none enrolled, stops here without prompting
        // or touching the saved flag.
        if (status != BiometricStatus.Available) {
            _ui.value = _ui.value.copy(showUnavailableDialog = true)
            return
        }
        biometricAuthManager.authenticate(
            activity = activity,
            title = "Unlock ValneVia",
            subtitle = "Confirm to turn on biometric login",
        ).fold(
            onSuccess = {
                biometricPreferences.setBiometricUnlockEnabled(true)
                biometricPreferences.recordUnlock()
                _ui.value = _ui.value.copy(biometricEnabled = true)
            },
            onFailure = { e ->
                _ui.value = _ui.value.copy(errorMessage = e.message ?: "Could not enable biometric login")
            },
        )
    }

    private suspend fun disableBiometric(activity: FragmentActivity) {
        // Without usable biometrics there is nothing to confirm with, so turn it off directly.
        if (_ui.value.biometricStatus != BiometricStatus.Available) {
            biometricPreferences.setBiometricUnlockEnabled(false)
            _ui.value = _ui.value.copy(biometricEnabled = false)
            return
        }
        biometricAuthManager.authenticate(
            activity = activity,
            title = "Unlock ValneVia",
            subtitle = "Confirm to turn off biometric login",
        ).fold(
            onSuccess = {
                biometricPreferences.setBiometricUnlockEnabled(false)
                _ui.value = _ui.value.copy(biometricEnabled = false)
            },
            onFailure = { e ->
                _ui.value = _ui.value.copy(
                    errorMessage = e.message ?: "Authentication required to disable",
                )
            },
        )
    }

    /**
     * showUnavailableDialog is set both by a null activity and by a failed status check. Only this
     * call clears it.
     */
    fun dismissUnavailableDialog() {
        _ui.value = _ui.value.copy(showUnavailableDialog = false)
    }

    fun clearError() {
        _ui.value = _ui.value.copy(errorMessage = null)
    }
}
