/*
 * Change-PIN screen state; the defaults describe an idle form.
 */
package com.valnevia.ui.profile

data class ChangePinUi(
    val isLoading: Boolean = false,
    val error: String? = null,
    val success: Boolean = false
)
