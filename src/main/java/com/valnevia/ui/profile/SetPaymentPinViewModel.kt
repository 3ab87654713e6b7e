/*
 * Drives a payment PIN reset: sendOtp has the repository send a one-time code and sets otpSent,
 * then submit passes that code with the new PIN and sets success. Each call clears error first,
 * and a failure stores the exception message or a fallback text.
 */
package com.valnevia.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valnevia.data.repository.UserRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SetPaymentPinViewModel @Inject constructor(
  private val userRepo: UserRepository
) : ViewModel() {
  private val _ui = MutableStateFlow(SetPinUi())
  val ui: StateFlow<SetPinUi> = _ui

  fun sendOtp() {
    viewModelScope.launch {
      _ui.value = _ui.value.copy(isSendingOtp = true, error = null)
      userRepo.requestPaymentPinReset()
        .onSuccess { _ui.value = _ui.value.copy(isSendingOtp = false, otpSent = true, error = null) }
        .onFailure { _ui.value = _ui.value.copy(isSendingOtp = false, error = it.message ?: "Failed to send code") }
    }
  }

  fun submit(otp: String, pin: String) {
    viewModelScope.launch {
      _ui.value = _ui.value.copy(isSubmitting = true, error = null)
      // Only the code is trimmed; the PIN is passed as typed.
      userRepo.confirmPaymentPinReset(otp.trim(), pin)
        .onSuccess { _ui.value = _ui.value.copy(isSubmitting = false, success = true) }
        .onFailure { _ui.value = _ui.value.copy(isSubmitting = false, error = it.message ?: "Failed to set PIN") }
    }
  }

  fun reset() {
    // Restoring defaults drops otpSent and success, restarting the flow at sending a code.
    _ui.value = SetPinUi()
  }

  fun clearError() {
    _ui.value = _ui.value.copy(error = null)
  }
}
