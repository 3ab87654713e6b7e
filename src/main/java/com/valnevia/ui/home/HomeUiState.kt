/*
 * Snapshot of what the Home screen shows; its defaults describe the loading state before data
 * arrives, with built-in banners already set.
 */
package com.valnevia.ui.home

import com.valnevia.data.remote.dto.InvestmentDto
import com.valnevia.data.remote.dto.UserDto
import com.valnevia.data.remote.dto.WalletBalanceDto

data class HomeUiState(
    val isLoading: Boolean = true,
    val user: UserDto? = null,
    val balance: WalletBalanceDto? = null,
    val activeInvestments: List<InvestmentDto> = emptyList(),
    val banners: List<HomeBanner> = defaultHomeBanners,
    val error: String? = null,
)
