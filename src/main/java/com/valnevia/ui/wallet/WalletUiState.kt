package com.valnevia.ui.wallet

import com.valnevia.data.remote.dto.DepositInfoDto
import com.valnevia.data.remote.dto.PayoutMethodDto
import com.valnevia.data.remote.dto.TransactionDto
import com.valnevia.data.remote.dto.WalletBalanceDto

// ─── UI State ─────────────────────────────────────────────────────────────────

data class WalletUiState(
    val isLoading: Boolean = true,
    val balance: WalletBalanceDto? = null,
    val transactions: List<TransactionDto> = emptyList(),
    val payoutMethods: List<PayoutMethodDto> = emptyList(),
    val depositInfo: DepositInfoDto? = null,
    val depositTxId: Int? = null,
    val hasPaymentPin: Boolean = false,
    val error: String? = null,
    val operationSuccess: Boolean = false
)
