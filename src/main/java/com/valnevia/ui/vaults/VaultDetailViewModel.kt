/*
 * Holds one investment's detail state as four read-only StateFlows, each backed by a private
 * mutable flow. load fetches the investment from the repository. uploadScreenshot sends the image
 * bytes and, on success, calls load again so the shown investment reflects the upload. Both calls
 * clear the previous error first and store the failure message, or a fixed fallback text when the
 * exception has none.
 */
package com.valnevia.ui.vaults

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valnevia.data.remote.dto.InvestmentDto
import com.valnevia.data.repository.InvestmentRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class VaultDetailViewModel @Inject constructor(
    private val repo: InvestmentRepository,
) : ViewModel() {
    private val _investment = MutableStateFlow<InvestmentDto?>(null)
    val investment = _investment.asStateFlow()

    /**
     * Starts true so the screen shows loading before the first load call has run.
     */
    private val _loading = MutableStateFlow(true)
    val loading = _loading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error = _error.asStateFlow()

    private val _uploading = MutableStateFlow(false)
    val uploading = _uploading.asStateFlow()

    fun load(investmentId: Int) {
        viewModelScope.launch {
            _loading.value = true
            _error.value = null
            repo.getInvestment(investmentId).onSuccess { _investment.value = it }
                .onFailure { _error.value = it.message ?: "Failed to load vault" }
            _loading.value = false
        }
    }

    fun uploadScreenshot(investmentId: Int, bytes: ByteArray) {
        viewModelScope.launch {
            _uploading.value = true
            _error.value = null
            repo.uploadInvestmentScreenshot(investmentId, bytes)
                .onSuccess { load(investmentId) }
                .onFailure { _error.value = it.message ?: "Upload failed" }
            _uploading.value = false
        }
    }
}
