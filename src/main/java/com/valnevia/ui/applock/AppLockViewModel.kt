package com.valnevia.ui.applock

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valnevia.data.local.BiometricPreferences
import com.valnevia.data.local.TokenDataStore
import com.valnevia.ui.navigation.Screen
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * Tracks the app lock state: locks the app when it returns from the background after a
 * timeout, provided biometric unlock is enabled and an access token exists.
 */
class AppLockViewModel @Inject constructor(
    private val tokenDataStore: TokenDataStore,
    private val biometricPreferences: BiometricPreferences
) : ViewModel() {

    private val _isLocked = MutableStateFlow(false)
    val isLocked: StateFlow<Boolean> = _isLocked.asStateFlow()

    private var backgroundedAtMs: Long = 0L

    fun onAppBackgrounded() {
        backgroundedAtMs = System.currentTimeMillis()
    }

    /**
     * Call when returning to the foreground. [currentRoute] is the active nav destination; auth
     * screens are skipped so the user never soft-locks before onboarding / biometric unlock.
     */
    fun onAppForegrounded(currentRoute: String?) {
        viewModelScope.launch {
            if (isAuthRoute(currentRoute)) return@launch
            // An existing lock is kept whatever the elapsed time, but locking still requires the
            // biometric preference and a non-blank access token.
            if (_isLocked.value || shouldLockOnResume()) {
                val prefEnabled = biometricPreferences.isBiometricUnlockEnabled()
                if (!prefEnabled) return@launch
                val token = tokenDataStore.accessToken.firstOrNull()
                if (token.isNullOrBlank()) return@launch
                _isLocked.value = true
            }
        }
    }

    private suspend fun shouldLockOnResume(): Boolean {
        val since = backgroundedAtMs
        // 0 means the app was never backgrounded or unlock reset it, so there is no timeout to
        // apply.
        if (since <= 0L) return false
        // Lock after 5 minutes in the background
        return System.currentTimeMillis() - backgroundedAtMs >= BiometricPreferences.LOCK_TIMEOUT_MS
    }

    /** Unlock locally without clearing tokens (on-device identity only). */
    fun unlock() {
        _isLocked.value = false
        // Cleared so the next resume does not lock from a stale background time.
        backgroundedAtMs = 0L
    }

    fun isAuthRoute(route: String?): Boolean {
        // A null route counts as an auth screen, so no lock is applied while no destination is
        // known.
        if (route == null) return true
        return route == Screen.Splash.route ||
            route == Screen.SignIn.route ||
            route == Screen.SignUp.route ||
            route.startsWith("verify_email") ||
            route == Screen.ForgotPassword.route ||
            route == Screen.BiometricUnlock.route
    }
}
