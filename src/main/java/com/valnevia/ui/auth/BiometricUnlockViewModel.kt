/*
 * Drives biometric unlock. authenticate runs the system prompt in viewModelScope and writes the
 * outcome into one StateFlow that the UI observes. On success it records the unlock and sets
 * unlocked; on failure it keeps the error text. fallbackToSignIn logs out before it raises
 * navigateToSignIn, and the UI must reset that flag with consumeNavigateToSignIn.
 */
package com.valnevia.ui.auth

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valnevia.data.local.BiometricAuthManager
import com.valnevia.data.local.BiometricPreferences
import com.valnevia.data.repository.AuthRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class BiometricUnlockViewModel @Inject constructor(
    private val biometricAuthManager: BiometricAuthManager,
    private val biometricPreferences: BiometricPreferences,
    private val authRepository: AuthRepository
) : ViewModel() {

    private val _state = MutableStateFlow(BiometricUnlockUiState())
    val state: StateFlow<BiometricUnlockUiState> = _state.asStateFlow()

    fun authenticate(activity: FragmentActivity) {
        // Returns early if an attempt is already marked as running.
        if (_state.value.isAuthenticating) return
        viewModelScope.launch {
            // Clears any earlier error as the new attempt starts.
            _state.value = _state.value.copy(isAuthenticating = true, errorMessage = null)
            val result = biometricAuthManager.authenticate(
                activity,
                "Unlock ValneVia",
                "Use fingerprint or face to continue"
            )
            result.fold(
                onSuccess = {
                    biometricPreferences.recordUnlock()
                    _state.value = _state.value.copy(isAuthenticating = false, unlocked = true)
                },
                onFailure = { error ->
                    _state.value = _state.value.copy(
                        isAuthenticating = false,
                        errorMessage = error.message ?: "Authentication failed"
                    )
                }
            )
        }
    }

    fun fallbackToSignIn() {
        viewModelScope.launch {
            // Logout finishes before the flag is set, so the UI navigates only after logout
            // returns.
            authRepository.logout()
            _state.value = _state.value.copy(navigateToSignIn = true)
        }
    }

    fun consumeNavigateToSignIn() {
        _state.value = _state.value.copy(navigateToSignIn = false)
    }

    fun clearError() {
        _state.value = _state.value.copy(errorMessage = null)
    }
}
