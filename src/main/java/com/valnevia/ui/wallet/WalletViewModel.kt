/*
 * Holds wallet state for the money screens in one flow and runs each operation in viewModelScope,
 * mapping its success or failure into that state. A deposit is created, then its screenshot is
 * uploaded under depositTxId; a withdrawal carries the payment PIN; resetOperation clears the
 * outcome between operations. Deposit info is fetched per currency, and a newer request cancels
 * the older one.
 */
package com.valnevia.ui.wallet

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valnevia.data.repository.PayoutMethodRepository
import com.valnevia.data.repository.UserRepository
import com.valnevia.data.repository.WalletRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Wallet, deposit, withdraw and history screens: balance, transactions, payout methods and
 * whether a payment PIN is set, plus the money operations.
 */
@HiltViewModel
class WalletViewModel @Inject constructor(
    private val walletRepo: WalletRepository,
    private val payoutRepo: PayoutMethodRepository,
    private val userRepo: UserRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(WalletUiState())
    val state: StateFlow<WalletUiState> = _state.asStateFlow()

    /**
     * The first load starts as soon as the view model is created.
     */
    init { load() }

    fun load() {
        viewModelScope.launch {
            _state.value = _state.value.copy(isLoading = true, error = null)
            // The four fetches run one after another, each waiting for the previous one.
            val balance = walletRepo.getBalance()
            val transactions = walletRepo.getTransactions()
            val methods = payoutRepo.list().getOrDefault(emptyList())
            val user = userRepo.getMe().getOrNull()
            // Each failure is handled differently: a failed balance keeps the previous balance,
            // failed transactions or methods become empty lists, and a failed user fetch keeps the
            // previous hasPaymentPin. Only balance and transaction failures set error, and the
            // balance message wins when both fail.
            _state.value = _state.value.copy(
                isLoading = false,
                balance = balance.getOrNull() ?: _state.value.balance,
                transactions = transactions.getOrDefault(emptyList()),
                payoutMethods = methods,
                hasPaymentPin = user?.has_payment_pin ?: _state.value.hasPaymentPin,
                error = (balance.exceptionOrNull() ?: transactions.exceptionOrNull())?.message,
            )
        }
    }

    /**
     * Holds the latest deposit-info request so that a new call can cancel it.
     */
    private var depositInfoJob: Job? = null

    /** A newer tab's request replaces an older one still in flight, so the info always matches the tab. */
    fun loadDepositInfo(currency: String) {
        depositInfoJob?.cancel()
        depositInfoJob = viewModelScope.launch {
            // depositInfo is cleared first, so the old currency's info does not show while the new
            // one loads.
            _state.value = _state.value.copy(depositInfo = null, error = null)
            val info = walletRepo.getDepositInfo(currency)
            // runApi turns a cancellation into a failure; a replaced request must not report it.
            ensureActive()
            info
                .onSuccess { _state.value = _state.value.copy(depositInfo = it) }
                .onFailure { _state.value = _state.value.copy(error = it.message) }
        }
    }

    /** Creates the deposit; the screen then uploads its screenshot against depositTxId. */
    fun deposit(amount: Double, currency: String, utr: String? = null) {
        viewModelScope.launch {
            _state.value = _state.value.copy(isLoading = true, error = null)
            walletRepo.createDeposit(amount, currency, utr)
                .onSuccess { _state.value = _state.value.copy(isLoading = false, depositTxId = it.id) }
                .onFailure { _state.value = _state.value.copy(isLoading = false, error = it.message) }
        }
    }

    fun uploadDepositScreenshot(txId: Int, bytes: ByteArray) {
        viewModelScope.launch {
            _state.value = _state.value.copy(isLoading = true, error = null)
            // operationSuccess marks the deposit flow complete only after the screenshot upload
            // succeeds.
            walletRepo.uploadDepositScreenshot(txId, bytes)
                .onSuccess { _state.value = _state.value.copy(isLoading = false, operationSuccess = true) }
                .onFailure { _state.value = _state.value.copy(isLoading = false, error = it.message) }
        }
    }

    fun withdraw(amount: Double, currency: String, payoutMethodId: Int, paymentPin: String) {
        viewModelScope.launch {
            _state.value = _state.value.copy(isLoading = true, error = null)
            // paymentPin is passed on as given; the message of any failure lands in error, and
            // isLoading ends either way.
            walletRepo.createWithdrawal(amount, currency, payoutMethodId, paymentPin)
                .onSuccess { _state.value = _state.value.copy(isLoading = false, operationSuccess = true) }
                .onFailure { _state.value = _state.value.copy(isLoading = false, error = it.message) }
        }
    }

    /**
     * No loading flag is set here; a successful cancel reloads everything through load, which sets
     * isLoading itself.
     */
    fun cancelWithdrawal(txId: Int) {
        viewModelScope.launch {
            walletRepo.cancelWithdrawal(txId)
                .onSuccess { load() }
                .onFailure { _state.value = _state.value.copy(error = it.message) }
        }
    }

    fun resetOperation() {
        // Clears both outcome markers and the error, so the next deposit or withdrawal starts
        // without a stale success or transaction id.
        _state.value = _state.value.copy(operationSuccess = false, depositTxId = null, error = null)
    }

    fun copyToClipboard(context: Context, label: String, text: String) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The label is the clip's description; the text is what gets pasted.
        cm.setPrimaryClip(ClipData.newPlainText(label, text))
    }
}
