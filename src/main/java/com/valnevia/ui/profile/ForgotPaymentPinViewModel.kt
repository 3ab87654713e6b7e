/*
 * Runs a two-step payment PIN reset. requestReset asks the repository to send a code and moves
 * step to 1. confirm then submits the code with the new PIN, sets step back to 0 and leaves a done
 * message. Every update copies the one shared state, so any field not named carries over. The
 * screen clears errors and the done message itself through clearError and consumeDone.
 */
package com.valnevia.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valnevia.data.repository.UserRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ForgotPaymentPinViewModel @Inject constructor(
    private val userRepo: UserRepository
) : ViewModel() {

    private val _state = MutableStateFlow(ForgotPaymentPinState())
    val state: StateFlow<ForgotPaymentPinState> = _state

    fun requestReset() {
        viewModelScope.launch {
            // Copying keeps step, so a failed call leaves the user on the same step.
            _state.value = _state.value.copy(isLoading = true, error = null)
            userRepo.requestPaymentPinReset()
                .fold(
                    onSuccess = {
                        _state.value = _state.value.copy(
                            isLoading = false,
                            step = 1
                        )
                    },
                    onFailure = {
                        _state.value = _state.value.copy(
                            isLoading = false,
                            error = it.message ?: "Failed to send code"
                        )
                    }
                )
        }
    }

    fun confirm(otp: String, newPin: String) {
        viewModelScope.launch {
            _state.value = _state.value.copy(isLoading = true, error = null)
            // Only the code is trimmed here; newPin is passed exactly as typed.
            userRepo.confirmPaymentPinReset(otp.trim(), newPin)
                .fold(
                    onSuccess = {
                        _state.value = _state.value.copy(
                            isLoading = false,
                            step = 0,
                            doneMessage = "Payment PIN updated."
                        )
                    },
                    onFailure = {
                        _state.value = _state.value.copy(
                            isLoading = false,
                            error = it.message ?: "Failed to update PIN"
                        )
                    }
                )
        }
    }

    fun clearError() {
        _state.value = _state.value.copy(error = null)
    }

    /**
     * Call this after showing the message so it appears once; step and the other fields are kept.
     */
    fun consumeDone() {
        _state.value = _state.value.copy(doneMessage = null)
    }
}
