/*
 * Loads the signed-in user's profile when created and saves edited names and mobile back, exposing
 * loading, user, error and a saved flag as one state flow.
 */
package com.valnevia.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valnevia.data.repository.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PersonalInfoViewModel @Inject constructor(
    private val userRepo: UserRepository,
) : ViewModel() {

    /**
     * Starts with isLoading true because init fetches at once.
     */
    private val _state = MutableStateFlow(PersonalInfoUiState(isLoading = true))
    val state: StateFlow<PersonalInfoUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // A failure whose exception has no message leaves error null, so only isLoading
            // turning false shows that the fetch ended.
            userRepo.getMe()
                .onSuccess { _state.value = _state.value.copy(isLoading = false, user = it) }
                .onFailure { _state.value = _state.value.copy(isLoading = false, error = it.message) }
        }
    }

    fun save(firstName: String, lastName: String, mobile: String) {
        viewModelScope.launch {
            _state.value = _state.value.copy(isLoading = true, error = null)
            // Inputs are trimmed first, so " 123 " is sent as "123"; on success the returned user
            // replaces the shown one and saved turns true.
            userRepo.updateMe(firstName.trim(), lastName.trim(), mobile.trim())
                .onSuccess { _state.value = _state.value.copy(isLoading = false, user = it, saved = true) }
                .onFailure { _state.value = _state.value.copy(isLoading = false, error = it.message) }
        }
    }

    fun clearError() {
        _state.value = _state.value.copy(error = null)
    }

    /**
     * save never resets saved, so it stays true until this is called.
     */
    fun clearSaved() {
        _state.value = _state.value.copy(saved = false)
    }
}
