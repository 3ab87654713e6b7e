/*
 * Holds the notification list for one screen. It loads the list once from the repository when the
 * view model is created and exposes it as a read-only StateFlow. markRead reports a read to the
 * repository and then updates the local copy.
 */
package com.valnevia.ui.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valnevia.data.remote.dto.NotificationDto
import com.valnevia.data.repository.ReferralRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class NotificationsViewModel @Inject constructor(
    private val repo: ReferralRepository
) : ViewModel() {

    private val _notifications = MutableStateFlow<List<NotificationDto>>(emptyList())
    val notifications: StateFlow<List<NotificationDto>> = _notifications.asStateFlow()

    init {
        viewModelScope.launch {
            // If the fetch fails, getOrDefault gives an empty list, so a load error looks the same
            // as having no notifications.
            _notifications.value = repo.getNotifications().getOrDefault(emptyList())
        }
    }

    fun markRead(id: Int) {
        viewModelScope.launch {
            repo.markNotificationRead(id)
            // After the repository call returns, only entries with a matching id are copied with
            // is_read set. An unknown id leaves the list's contents unchanged.
            _notifications.value = _notifications.value.map {
                if (it.id == id) it.copy(is_read = true) else it
            }
        }
    }
}
