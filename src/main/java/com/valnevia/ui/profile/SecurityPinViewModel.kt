/*
 * Fetches the current user from the repository and exposes, as read-only state, whether a payment
 * PIN is set, with a loading flag around each fetch; nothing is populated until load is called.
 */
package com.valnevia.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valnevia.data.repository.UserRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SecurityPinViewModel @Inject constructor(
  private val userRepo: UserRepository
) : ViewModel() {
  private val _state = MutableStateFlow(SecurityPinUiState())
  val state: StateFlow<SecurityPinUiState> = _state.asStateFlow()

  fun load() {
    viewModelScope.launch {
      _state.value = _state.value.copy(isLoading = true)
      userRepo.getMe()
        .onSuccess {
          // Success builds a fresh state instead of copying, so any other field takes its default.
          _state.value = SecurityPinUiState(
            isLoading = false,
            hasPaymentPin = it.has_payment_pin
          )
        }
        .onFailure {
          // On failure, hasPaymentPin keeps its previous value.
          _state.value = _state.value.copy(isLoading = false)
        }
    }
  }
}
