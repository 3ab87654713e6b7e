/*
 * Immutable biometric-unlock screen state; every flag starts false and the error starts null.
 */
package com.valnevia.ui.auth

data class BiometricUnlockUiState(
    val isAuthenticating: Boolean = false,
    val errorMessage: String? = null,
    val unlocked: Boolean = false,
    val navigateToSignIn: Boolean = false
)
