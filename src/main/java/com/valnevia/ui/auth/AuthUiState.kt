/*
 * Immutable auth-screen state where every field defaults to false or null, so a fresh instance
 * means idle, with no error, no sign-in and nothing pending.
 */
package com.valnevia.ui.auth

data class AuthUiState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val signedIn: Boolean = false,
    val signupSucceeded: Boolean = false,
    val signupEmail: String? = null,
    val emailVerified: Boolean = false,
    val forgotRequestSent: Boolean = false,
    val forgotConfirmed: Boolean = false,
    val needsEmailVerification: Boolean = false,
    val pendingVerificationEmail: String? = null,
    val verificationResent: Boolean = false,
    val pendingLogin: String? = null,
)
