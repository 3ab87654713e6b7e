/*
 * Holds the progress, error and outcome flags of the PIN-setting flow.
 */
package com.valnevia.ui.profile

data class SetPinUi(
  val isSendingOtp: Boolean = false,
  val isSubmitting: Boolean = false,
  val otpSent: Boolean = false,
  val error: String? = null,
  val success: Boolean = false
)
