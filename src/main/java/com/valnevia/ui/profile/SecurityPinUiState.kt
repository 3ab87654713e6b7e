/*
 * Screen state for the payment PIN setting, defaulting to not loading and no PIN.
 */
package com.valnevia.ui.profile

data class SecurityPinUiState(
    val isLoading: Boolean = false,
    val hasPaymentPin: Boolean = false,
)
