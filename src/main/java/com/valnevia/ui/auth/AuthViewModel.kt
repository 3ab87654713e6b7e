/*
 * Drives the sign-in, sign-up, email verification and password reset screens by calling
 * AuthRepository inside viewModelScope and publishing each outcome as a single AuthUiState through
 * a StateFlow. Sign-in, sign-up and the forgot-password request replace the whole state, so flags
 * left by an earlier action disappear. Verification, resend and reset-confirm copy the current
 * state instead, so pendingLogin and the email fields survive. A password held in memory links a
 * sign-in that was refused for an unverified email to the later verifyEmail call, which then signs
 * in automatically. Every successful sign-in also asks FcmTokenRegistrar to register.
 */
package com.valnevia.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valnevia.data.remote.dto.SignupRequest
import com.valnevia.data.repository.AuthRepository
import com.valnevia.fcm.FcmTokenRegistrar
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AuthViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val fcmTokenRegistrar: FcmTokenRegistrar
) : ViewModel() {

    /**
     * Holds the password between a sign-in or login-based resend that needs verification and the
     * verifyEmail call that follows. It is kept out of the published state and cleared on each
     * sign-in outcome and in resetTransient.
     */
    private var pendingPassword: String? = null

    private val _state = MutableStateFlow(AuthUiState())
    val state: StateFlow<AuthUiState> = _state.asStateFlow()

    /**
     * Runs after both the direct sign-in and the sign-in that follows verification, before
     * signedIn is published.
     */
    private fun onSignedIn() {
        fcmTokenRegistrar.registerIfPossible()
    }

    /**
     * isLoading, signedIn and signupEmail are left untouched. Only one-shot flags and the
     * pending verification data are cleared.
     */
    fun resetTransient() {
        // Cleared together with pendingLogin, because verifyEmail signs in automatically only when
        // both are present.
        pendingPassword = null
        _state.value = _state.value.copy(
            error = null,
            signupSucceeded = false,
            emailVerified = false,
            forgotRequestSent = false,
            forgotConfirmed = false,
            needsEmailVerification = false,
            pendingVerificationEmail = null,
            verificationResent = false,
            pendingLogin = null
        )
    }

    fun signin(login: String, password: String) {
        viewModelScope.launch {
            // A fresh state drops the earlier error, pendingLogin and every one-shot flag.
            _state.value = AuthUiState(isLoading = true)
            authRepository.signin(login, password)
                .onSuccess {
                    pendingPassword = null
                    onSignedIn()
                    _state.value = AuthUiState(signedIn = true)
                }
                .onFailure { e ->
                    val msg = e.message ?: "Sign-in failed"
                    // Only the error text decides this; "Please Verify Your Email" matches after
                    // lowercasing.
                    val needsVerification = msg.isEmailVerificationRequired()
                    // The password is kept only when verification is needed, so verifyEmail can
                    // finish the sign-in.
                    pendingPassword = if (needsVerification) password else null
                    _state.value = AuthUiState(
                        error = msg,
                        needsEmailVerification = needsVerification,
                        pendingVerificationEmail = login.trim().takeIf { it.contains("@") }?.lowercase(),
                        pendingLogin = login.trim()
                    )
                }
        }
    }

    fun signup(
        email: String,
        firstName: String,
        lastName: String,
        mobile: String,
        password: String,
        referralCode: String?
    ) {
        viewModelScope.launch {
            _state.value = AuthUiState(isLoading = true)
            // The email is trimmed and lowercased, and the password is sent exactly as typed. A
            // referral code that is blank after trimming is sent as null rather than an empty
            // string.
            val request = SignupRequest(
                email = email.trim().lowercase(),
                first_name = firstName.trim(),
                last_name = lastName.trim(),
                mobile = mobile.trim(),
                password = password,
                referral_code = referralCode?.trim()?.ifBlank { null }
            )
            authRepository.signup(request)
                .onSuccess {
                    // signupEmail is normalised the same way as the request, so the verification
                    // step targets the address the server stored.
                    _state.value = AuthUiState(
                        signupSucceeded = true,
                        signupEmail = email.trim().lowercase()
                    )
                }
                .onFailure { e ->
                    _state.value = AuthUiState(error = e.message ?: "Sign-up failed")
                }
        }
    }

    fun verifyEmail(email: String, otp: String) {
        viewModelScope.launch {
            // A copy rather than a fresh state, because pendingLogin is read below after the OTP
            // succeeds.
            _state.value = _state.value.copy(isLoading = true, error = null)
            authRepository.verifyEmail(email, otp)
                .onSuccess {
                    val currentState = _state.value
                    val login = currentState.pendingLogin
                    val password = pendingPassword
                    // Auto sign-in happens only after a refused sign-in. After sign-up the state
                    // was replaced, so pendingLogin is null and only emailVerified is reported.
                    if (login != null && password != null) {
                        authRepository.signin(login, password)
                            .onSuccess {
                                pendingPassword = null
                                onSignedIn()
                                _state.value = AuthUiState(signedIn = true)
                            }
                            .onFailure { e ->
                                pendingPassword = null
                                // The email is verified even though this sign-in failed, so
                                // emailVerified stays true beside the error. The error is null if
                                // the exception has no message.
                                _state.value = AuthUiState(
                                    error = e.message,
                                    emailVerified = true,
                                    signupEmail = email
                                )
                            }
                    } else {
                        pendingPassword = null
                        _state.value = AuthUiState(
                            emailVerified = true,
                            signupEmail = email
                        )
                    }
                }
                .onFailure { e ->
                    _state.value = _state.value.copy(
                        isLoading = false,
                        error = e.message ?: "Verification failed"
                    )
                }
        }
    }

    fun resendVerificationEmail(email: String) {
        viewModelScope.launch {
            // verificationResent is reset first, so a second successful resend shows up as a new
            // change to true.
            _state.value = _state.value.copy(isLoading = true, error = null, verificationResent = false)
            // The repository may return the address it used. When it returns null, the typed
            // email, trimmed and lowercased, is stored instead.
            authRepository.resendVerificationEmail(email)
                .onSuccess { sentEmail ->
                    _state.value = _state.value.copy(
                        isLoading = false,
                        pendingVerificationEmail = sentEmail ?: email.trim().lowercase(),
                        verificationResent = true
                    )
                }
                .onFailure { e ->
                    _state.value = _state.value.copy(
                        isLoading = false,
                        error = e.message ?: "Could not resend code"
                    )
                }
        }
    }

    fun resendVerificationFromSignIn(login: String, password: String, emailOverride: String?) {
        viewModelScope.launch {
            _state.value = _state.value.copy(isLoading = true, error = null, verificationResent = false)
            val trimmedEmail = emailOverride?.trim()?.lowercase()?.takeIf { it.contains("@") }
            val result = if (trimmedEmail != null) {
                authRepository.resendVerificationEmail(trimmedEmail)
            } else {
                // The password is stored before the call, so it stays set even if this resend
                // fails.
                pendingPassword = password
                authRepository.resendVerificationByLogin(login, password)
            }
            // The verification email is chosen in this order: the repository's reply, then the
            // override, then the value left by the refused sign-in. pendingLogin is set here so
            // verifyEmail can sign in afterwards.
            result
                .onSuccess { sentEmail ->
                    _state.value = _state.value.copy(
                        isLoading = false,
                        pendingVerificationEmail = sentEmail ?: trimmedEmail ?: _state.value.pendingVerificationEmail,
                        verificationResent = true,
                        pendingLogin = login.trim()
                    )
                }
                .onFailure { e ->
                    _state.value = _state.value.copy(
                        isLoading = false,
                        error = e.message ?: "Could not resend code"
                    )
                }
        }
    }

    fun forgotPasswordRequest(email: String) {
        viewModelScope.launch {
            // Replaces the whole state, dropping any error or flags from earlier screens.
            _state.value = AuthUiState(isLoading = true)
            authRepository.forgotPasswordRequest(email)
                .onSuccess {
                    // signupEmail carries the normalised address to the confirm step.
                    _state.value = AuthUiState(
                        forgotRequestSent = true,
                        signupEmail = email.trim().lowercase()
                    )
                }
                .onFailure { e ->
                    _state.value = AuthUiState(error = e.message ?: "Could not send code")
                }
        }
    }

    fun forgotPasswordConfirm(email: String, otp: String, newPassword: String) {
        viewModelScope.launch {
            // copy keeps signupEmail, so a failed reset can be retried on the same screen.
            _state.value = _state.value.copy(isLoading = true, error = null)
            authRepository.forgotPasswordConfirm(email, otp, newPassword)
                .onSuccess {
                    // A fresh state drops signupEmail once the reset is done.
                    _state.value = AuthUiState(forgotConfirmed = true)
                }
                .onFailure { e ->
                    _state.value = _state.value.copy(
                        isLoading = false,
                        error = e.message ?: "Reset failed"
                    )
                }
        }
    }

    /**
     * Lets the screen dismiss an error it has shown without touching the other fields.
     */
    fun clearError() {
        _state.value = _state.value.copy(error = null)
    }

    /**
     * One-shot flag, cleared by the screen after it has shown the confirmation.
     */
    fun clearVerificationResent() {
        _state.value = _state.value.copy(verificationResent = false)
    }

    /** True when a sign-in error message says the email address still has to be verified. */
    private fun String.isEmailVerificationRequired(): Boolean {
        // Case-insensitive substring match on either phrase, so extra wording around them still
        // matches.
        val normalized = lowercase()
        return normalized.contains("verify your email") || normalized.contains("not yet activated")
    }
}
