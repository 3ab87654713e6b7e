/*
 * Loads referral stats, referred users and earnings once, when the view model is created, and
 * publishes each through a read-only StateFlow. The three requests run one after another in a
 * single coroutine tied to the view model's lifetime, so each flow fills only after the earlier
 * calls return.
 */
package com.valnevia.ui.referral

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valnevia.data.remote.dto.ReferralEarningDto
import com.valnevia.data.remote.dto.ReferralStatsDto
import com.valnevia.data.remote.dto.ReferralUserDto
import com.valnevia.data.repository.ReferralRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ReferralViewModel @Inject constructor(
    private val repo: ReferralRepository,
) : ViewModel() {
    /**
     * Null both while loading and when the stats request fails.
     */
    private val _stats = MutableStateFlow<ReferralStatsDto?>(null)
    val stats = _stats.asStateFlow()

    private val _referrals = MutableStateFlow<List<ReferralUserDto>>(emptyList())
    val referrals = _referrals.asStateFlow()

    private val _earnings = MutableStateFlow<List<ReferralEarningDto>>(emptyList())
    val earnings = _earnings.asStateFlow()

    init {
        viewModelScope.launch {
            _stats.value = repo.getReferralStats().getOrNull()
            // A failed request leaves this list empty rather than showing an error.
            _referrals.value = repo.getReferralUsers().getOrDefault(emptyList())
            _earnings.value = repo.getReferralEarnings().getOrDefault(emptyList())
        }
    }
}
