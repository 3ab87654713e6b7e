/*
 * Forgot-PIN screen state; step goes from 0 to 1 once a code is sent.
 */
package com.valnevia.ui.profile

data class ForgotPaymentPinState(
    val step: Int = 0,
    val isLoading: Boolean = false,
    val error: String? = null,
    val doneMessage: String? = null
)
