/*
 * Drives a change-PIN screen: submit trims both PINs, sends them to the repository in a coroutine,
 * and publishes loading, error or success through one observable state.
 */
package com.valnevia.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valnevia.data.repository.UserRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ChangePaymentPinViewModel @Inject constructor(
    private val userRepo: UserRepository
) : ViewModel() {

    private val _ui = MutableStateFlow(ChangePinUi())
    val ui: StateFlow<ChangePinUi> = _ui

    fun submit(currentPin: String, newPin: String) {
        viewModelScope.launch {
            _ui.value = _ui.value.copy(isLoading = true, error = null)
            // Success or failure builds a fresh state instead of copying the old one, so isLoading
            // drops back to false and stale flags are cleared.
            userRepo
                .updatePaymentPin(currentPin.trim(), newPin.trim())
                .fold(
                    onSuccess = { _ui.value = ChangePinUi(success = true) },
                    onFailure = {
                        _ui.value = ChangePinUi(
                            error = it.message ?: "Failed to update PIN"
                        )
                    }
                )
        }
    }

    fun reset() {
        _ui.value = ChangePinUi()
    }

    /**
     * Loading and success flags stay as they are.
     */
    fun clearError() {
        _ui.value = _ui.value.copy(error = null)
    }
}
