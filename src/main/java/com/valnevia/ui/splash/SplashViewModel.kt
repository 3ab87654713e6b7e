/*
 * Decides where the app goes at launch, based on the stored access token, a server check of that
 * token and the biometric unlock setting. It publishes a single SplashOutcome. A missing or blank
 * token, or a failed check, gives Unauthenticated. Otherwise push registration is attempted before
 * choosing between the biometric and plain signed-in outcomes.
 */
package com.valnevia.ui.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valnevia.data.local.BiometricPreferences
import com.valnevia.data.local.TokenDataStore
import com.valnevia.data.repository.AuthRepository
import com.valnevia.fcm.FcmTokenRegistrar
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val tokenStore: TokenDataStore,
    private val authRepo: AuthRepository,
    private val biometricPreferences: BiometricPreferences,
    private val fcmTokenRegistrar: FcmTokenRegistrar,
) : ViewModel() {

    /**
     * Null means the launch check is still running.
     */
    private val _outcome = MutableStateFlow<SplashOutcome?>(null)
    val outcome = _outcome.asStateFlow()

    init {
        decide()
    }

    private fun decide() {
        viewModelScope.launch {
            // Only the first emitted value is read, and an empty flow gives null, which is treated
            // as no token.
            val token = tokenStore.accessToken.firstOrNull()
            if (token.isNullOrBlank()) {
                _outcome.value = SplashOutcome.Unauthenticated
                return@launch
            }
            val result = authRepo.me()
            if (result.isFailure) {
                // Clearing the rejected token means the next launch stops at the blank-token check
                // without calling the server.
                tokenStore.clearAccessToken()
                _outcome.value = SplashOutcome.Unauthenticated
                return@launch
            }
            // This is reached only after the session is confirmed, and always before any outcome
            // is published.
            fcmTokenRegistrar.registerIfPossible()
            val biometricOn = biometricPreferences.isBiometricUnlockEnabled()
            _outcome.value = if (biometricOn) {
                SplashOutcome.BiometricRequired
            } else {
                SplashOutcome.Authenticated
            }
        }
    }
}
