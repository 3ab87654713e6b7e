/*
 * Drives the earn screen by keeping one EarnUiState in a StateFlow. Each action launches a
 * coroutine in viewModelScope, waits for a repository Result and writes a fresh copy of the state.
 * Plans and balance load once when the class is built. For non-wallet sources investSuccess stays
 * false, and createdInvestment supplies the id that uploadInvestmentScreenshot takes.
 */
package com.valnevia.ui.earn

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valnevia.data.repository.InvestmentRepository
import com.valnevia.data.repository.WalletRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class EarnViewModel @Inject constructor(
    private val repo: InvestmentRepository,
    private val walletRepo: WalletRepository
) : ViewModel() {

    /**
     * Only this class writes the flow; observers get the read-only view below.
     */
    private val _state = MutableStateFlow(EarnUiState())
    val state: StateFlow<EarnUiState> = _state.asStateFlow()

    init { loadPlans() }

    fun loadPlans() {
        viewModelScope.launch {
            // Clearing error keeps a message from an earlier failed call from showing during the
            // reload.
            _state.value = _state.value.copy(isLoading = true, error = null)
            // Plans and balance are fetched one after the other. Only a plans failure reaches
            // error: if plans succeed and the balance call fails, error is null and balance is
            // null.
            repo.getPlans().also { plansResult ->
                walletRepo.getBalance().also { balResult ->
                    _state.value = _state.value.copy(
                        isLoading = false,
                        plans = plansResult.getOrDefault(emptyList()),
                        balance = balResult.getOrNull(),
                        error = plansResult.exceptionOrNull()?.message
                    )
                }
            }
        }
    }

    fun selectCurrency(currency: String) {
        _state.value = _state.value.copy(selectedCurrency = currency)
    }

    fun invest(planId: Int, principal: Double, paymentSource: String) {
        viewModelScope.launch {
            // The currency is read once before the suspending call, so a later selectCurrency does
            // not change this request.
            val currency = _state.value.selectedCurrency
            _state.value = _state.value.copy(isLoading = true, error = null)
            // createdInvestment is stored for every source. The "wallet" check matches
            // PaymentSource.WALLET.code, so "external_qr" leaves investSuccess false.
            repo.createInvestment(
                planId = planId,
                currency = currency,
                principal = principal,
                paymentSource = paymentSource
            ).fold(
                onSuccess = { inv ->
                    _state.value = _state.value.copy(
                        isLoading = false,
                        createdInvestment = inv,
                        investSuccess = paymentSource == "wallet"   // set only for wallet payments
                    )
                },
                onFailure = {
                    _state.value = _state.value.copy(isLoading = false, error = it.message)
                }
            )
        }
    }

    fun loadDepositInfo(currency: String) {
        viewModelScope.launch {
            // isLoading is left untouched; a failure sets error but keeps any earlier depositInfo.
            walletRepo.getDepositInfo(currency).fold(
                onSuccess = { _state.value = _state.value.copy(depositInfo = it) },
                onFailure = { _state.value = _state.value.copy(error = it.message) }
            )
        }
    }

    fun uploadInvestmentScreenshot(investmentId: Int, bytes: ByteArray) {
        viewModelScope.launch {
            _state.value = _state.value.copy(isLoading = true, error = null)
            repo.uploadInvestmentScreenshot(investmentId, bytes).fold(
                onSuccess = { _state.value = _state.value.copy(isLoading = false, screenshotUploaded = true) },
                onFailure = { _state.value = _state.value.copy(isLoading = false, error = it.message) }
            )
        }
    }

    /**
     * Plans, balance, depositInfo, selectedCurrency and isLoading are kept; only the four outcome
     * fields return to their defaults.
     */
    fun resetTransient() {
        _state.value = _state.value.copy(
            investSuccess = false, error = null,
            createdInvestment = null, screenshotUploaded = false
        )
    }
}
