/*
 * Holds everything the earn screen shows as one immutable snapshot, which is replaced as a whole
 * through copy.
 */
package com.valnevia.ui.earn

import com.valnevia.data.remote.dto.DepositInfoDto
import com.valnevia.data.remote.dto.InvestmentDto
import com.valnevia.data.remote.dto.InvestmentPlanDto
import com.valnevia.data.remote.dto.WalletBalanceDto

/**
 * isLoading starts true, so loading shows until the first fetch ends; the nullable fields stay
 * null until a call fills them.
 */
data class EarnUiState(
    val isLoading: Boolean = true,
    val plans: List<InvestmentPlanDto> = emptyList(),
    val selectedCurrency: String = "INR",
    val balance: WalletBalanceDto? = null,
    val depositInfo: DepositInfoDto? = null,
    val createdInvestment: InvestmentDto? = null,
    val error: String? = null,
    val investSuccess: Boolean = false,
    val screenshotUploaded: Boolean = false
)
