/*
 * Loads the Home screen's data and publishes it as one state value. load runs on creation and can
 * be called again; it resets to a fresh loading state, fetches user, balance, investments and info
 * in turn inside one coroutine, then publishes all results at once. A failed fetch gives null, an
 * empty list or the default banners instead of stopping the load.
 */
package com.valnevia.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valnevia.data.repository.InfoRepository
import com.valnevia.data.repository.InvestmentRepository
import com.valnevia.data.repository.ReferralRepository
import com.valnevia.data.repository.WalletRepository
import com.valnevia.ui.common.isAccruingVault
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

// Shown when the backend provides no banners.
val defaultHomeBanners: List<HomeBanner> = listOf(
    HomeBanner("Smart Wealth. Secure Future.", "Grow your money with ValneVia", "\ud83d\udc09"),
    HomeBanner("Earn Up to 24% APY", "Lock funds in high-yield vaults", "\ud83d\udcc8"),
    HomeBanner("Refer & Earn \u20b9100", "Invite friends and earn together", "\ud83d\udc65"),
)

class HomeViewModel @Inject constructor(
    private val walletRepo: WalletRepository,
    private val investmentRepo: InvestmentRepository,
    private val referralRepo: ReferralRepository,
    private val infoRepo: InfoRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(HomeUiState())
    val state: StateFlow<HomeUiState> = _state.asStateFlow()

    init { load() }

    fun load() {
        viewModelScope.launch {
            // Replacing the whole state clears the previous user, balance and investments while
            // reloading, and restores the default banners.
            _state.value = HomeUiState(isLoading = true)

            val user    = referralRepo.getMe().getOrNull()
            val balance = walletRepo.getBalance().getOrNull()
            val active  = investmentRepo.getInvestments()
                .getOrElse { emptyList() }
                .filter { it.isAccruingVault() }
            // A failed info call, a null list or an empty list all fall back to the defaults; only
            // a non-empty backend list replaces them.
            val backendBanners = infoRepo.getInfo().getOrNull()?.home_banners
                ?.takeIf { it.isNotEmpty() }
                ?.map { HomeBanner(it.title, it.subtitle, it.emoji) }
                ?: defaultHomeBanners

            _state.value = HomeUiState(
                isLoading = false,
                user = user,
                balance = balance,
                activeInvestments = active,
                banners = backendBanners,
            )
        }
    }
}
