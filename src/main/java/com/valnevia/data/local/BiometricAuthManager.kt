/*
 * Wraps androidx.biometric for the app lock. status() maps BiometricManager's answer for weak
 * (class 2) biometrics onto BiometricStatus, and authenticate() turns BiometricPrompt's callbacks
 * into one suspending call that returns a Result. Both use BIOMETRIC_WEAK, so status() reports on
 * the same kind of biometrics the prompt then accepts.
 */
package com.valnevia.data.local

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Asks the device whether biometric unlock can be used and shows the system prompt.
 */
@Singleton
class BiometricAuthManager @Inject constructor(
    private val biometricManager: BiometricManager,
) {
    /**
     * Codes other than the three matched, such as a temporarily unavailable sensor, become
     * Unavailable.
     */
    fun status(): BiometricStatus = when (biometricManager.canAuthenticate(BIOMETRIC_WEAK)) {
        BiometricManager.BIOMETRIC_SUCCESS -> BiometricStatus.Available
        BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> BiometricStatus.NoneEnrolled
        BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> BiometricStatus.NoHardware
        else -> BiometricStatus.Unavailable
    }

    /**
     * Succeeds once the user is recognised; fails with the prompt's message when it is cancelled
     * or errors. A finger that does not match leaves the prompt open.
     */
    suspend fun authenticate(activity: FragmentActivity, title: String, subtitle: String): Result<Unit> =
        suspendCancellableCoroutine { cont ->
            val prompt = BiometricPrompt(
                activity,
                ContextCompat.getMainExecutor(activity),
                object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        // isActive guards against resuming a continuation that was already
                        // cancelled or resumed.
                        if (cont.isActive) cont.resume(Result.success(Unit))
                    }

                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                        // Pressing the Cancel button also arrives here as an error, so it yields a
                        // failure carrying the system's message.
                        if (cont.isActive) cont.resume(Result.failure(Exception(errString.toString())))
                    }
                }
            )
            // With only biometric authenticators allowed, the builder requires negative button
            // text and throws without it.
            prompt.authenticate(
                BiometricPrompt.PromptInfo.Builder()
                    .setTitle(title)
                    .setSubtitle(subtitle)
                    .setNegativeButtonText("Cancel")
                    .setAllowedAuthenticators(BIOMETRIC_WEAK)
                    .build()
            )
            // Cancelling the awaiting coroutine dismisses the prompt.
            cont.invokeOnCancellation { prompt.cancelAuthentication() }
        }
}
