/*
 * Loads the reward list and the user's point total once, when the view model is created, and
 * exposes both as read-only StateFlows. Rewards load first and points only after.
 */
package com.valnevia.ui.rewards

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valnevia.data.remote.dto.RewardDto
import com.valnevia.data.repository.ReferralRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class RewardsViewModel @Inject constructor(
    private val repo: ReferralRepository,
) : ViewModel() {
    private val _rewards = MutableStateFlow<List<RewardDto>>(emptyList())
    val rewards = _rewards.asStateFlow()

    private val _points = MutableStateFlow(0)
    val points = _points.asStateFlow()

    init {
        viewModelScope.launch {
            _rewards.value = repo.getRewards().getOrDefault(emptyList())
            // Falls back to 0 when the request fails or gives no total.
            _points.value = repo.getPoints().getOrNull()?.total_points ?: 0
        }
    }
}
