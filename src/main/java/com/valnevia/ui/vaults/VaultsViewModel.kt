/*
 * Loads investments from the repository and exposes them, with loading, uploading-id and error
 * state, as read-only StateFlows. Construction starts a load, and a failed fetch empties the list.
 * Uploading a payment screenshot marks that investment as uploading, refetches the list on success
 * without touching loading, and otherwise publishes the failure message.
 */
package com.valnevia.ui.vaults

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valnevia.data.remote.dto.InvestmentDto
import com.valnevia.data.repository.InvestmentRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class VaultsViewModel @Inject constructor(
    private val repo: InvestmentRepository,
) : ViewModel() {

    private val _investments = MutableStateFlow<List<InvestmentDto>>(emptyList())
    val investments: StateFlow<List<InvestmentDto>> = _investments.asStateFlow()

    private val _loading = MutableStateFlow(true)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    /**
     * Only one id is held, and each upload resets it to null when its coroutine finishes, on
     * success or failure.
     */
    private val _uploadingId = MutableStateFlow<Int?>(null)
    val uploadingId: StateFlow<Int?> = _uploadingId.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    init { load() }

    fun load() {
        viewModelScope.launch {
            _loading.value = true
            repo.getInvestments()
                .onSuccess { _investments.value = it }
                .onFailure { _investments.value = emptyList() }
            _loading.value = false
        }
    }

    fun clearError() { _error.value = null }

    fun uploadPaymentScreenshot(investmentId: Int, bytes: ByteArray) {
        viewModelScope.launch {
            _uploadingId.value = investmentId
            // Cleared first so that a message from an earlier failed upload does not outlive a new
            // attempt.
            _error.value = null
            repo.uploadInvestmentScreenshot(investmentId, bytes)
                .onSuccess {
                    // Refresh the list in place without toggling the loading state
                    _investments.value = repo.getInvestments().getOrElse { emptyList() }
                }
                .onFailure { _error.value = it.message ?: "Upload failed" }
            _uploadingId.value = null
        }
    }
}
