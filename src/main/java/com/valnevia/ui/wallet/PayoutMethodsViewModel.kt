/*
 * Holds the payout-method screen state in one StateFlow and runs each repository call in
 * viewModelScope. Listing, adding, toggling and deleting each go through the repository. A
 * successful add, toggle or delete then calls load, which launches its own coroutine to fetch the
 * list again. A failure's exception message lands in the error field.
 */
package com.valnevia.ui.wallet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valnevia.data.remote.dto.PayoutMethodCreateRequest
import com.valnevia.data.repository.PayoutMethodRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PayoutMethodsViewModel @Inject constructor(
    private val repo: PayoutMethodRepository
) : ViewModel() {

    private val _state = MutableStateFlow(PayoutMethodsUiState())
    val state: StateFlow<PayoutMethodsUiState> = _state.asStateFlow()

    fun load() {
        viewModelScope.launch {
            _state.value = _state.value.copy(isLoading = true, error = null)
            repo.list()
                .onSuccess { methods ->
                    _state.value = _state.value.copy(isLoading = false, methods = methods)
                }
                .onFailure { e ->
                    _state.value = _state.value.copy(isLoading = false, error = e.message)
                }
        }
    }

    fun add(req: PayoutMethodCreateRequest) {
        viewModelScope.launch {
            // saved is cleared first, so a repeated add reports success only once this request
            // succeeds; it then stays true through the following load until resetSaved is called.
            _state.value = _state.value.copy(isLoading = true, error = null, saved = false)
            repo.add(req)
                .onSuccess {
                    _state.value = _state.value.copy(isLoading = false, saved = true)
                    load()
                }
                .onFailure { e ->
                    _state.value = _state.value.copy(isLoading = false, error = e.message)
                }
        }
    }

    fun toggle(id: Int) {
        viewModelScope.launch {
            // On failure the error is shown; on success the whole list is reloaded.
            repo.toggle(id)
                .onSuccess { load() }
                .onFailure { e -> _state.value = _state.value.copy(error = e.message) }
        }
    }

    /**
     * Unlike load and add, this leaves isLoading untouched and does not clear an earlier error; a
     * successful delete clears it only through load.
     */
    fun delete(id: Int) {
        viewModelScope.launch {
            repo.delete(id)
                .onSuccess { load() }
                .onFailure { e -> _state.value = _state.value.copy(error = e.message) }
        }
    }

    fun resetSaved() {
        _state.value = _state.value.copy(saved = false)
    }
}
