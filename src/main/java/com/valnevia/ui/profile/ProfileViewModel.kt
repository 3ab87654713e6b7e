/*
 * Holds the profile screen's state: the current user and the update-check status, each a private
 * mutable flow exposed read-only. The user is fetched at construction and on each loadProfile
 * call. checkForUpdates moves the status to Checking, then to a result derived from the server's
 * latest version code, and dismissing resets it to Idle. Repository calls run in viewModelScope
 * and are cancelled when the ViewModel is cleared.
 */
package com.valnevia.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valnevia.data.remote.dto.UserDto
import com.valnevia.data.repository.AuthRepository
import com.valnevia.data.repository.InfoRepository
import com.valnevia.data.repository.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val userRepo: UserRepository,
    private val authRepo: AuthRepository,
    private val infoRepo: InfoRepository,
) : ViewModel() {
    private val _user = MutableStateFlow<UserDto?>(null)
    val user: StateFlow<UserDto?> = _user.asStateFlow()

    private val _updateCheckUi = MutableStateFlow<ProfileUpdateCheckUi>(ProfileUpdateCheckUi.Idle)
    val updateCheckUi: StateFlow<ProfileUpdateCheckUi> = _updateCheckUi.asStateFlow()

    init {
        loadProfile()
    }

    fun loadProfile() {
        viewModelScope.launch {
            // A failed fetch yields null, so the screen shows no user rather than an error.
            _user.value = userRepo.getMe().getOrNull()
        }
    }

    fun logout() {
        viewModelScope.launch { authRepo.logout() }
    }

    fun checkForUpdates() {
        viewModelScope.launch {
            // Checking is set before the request so the UI can show progress while getInfo
            // suspends.
            _updateCheckUi.value = ProfileUpdateCheckUi.Checking
            infoRepo.getInfo()
                .onSuccess { info ->
                    val latest = info.latest_app_version_code
                    // Version code of the installed build
                    val installed = 1
                    // Example: latest 3 gives UpdateAvailable(3, 1); latest 1 or 0 gives UpToDate;
                    // a null code means the server reports none.
                    _updateCheckUi.value = when {
                        latest == null -> ProfileUpdateCheckUi.ServerVersionNotConfigured
                        latest > installed -> ProfileUpdateCheckUi.UpdateAvailable(latest, installed)
                        else -> ProfileUpdateCheckUi.UpToDate(installed, "1.0.0")
                    }
                }
                .onFailure { e ->
                    _updateCheckUi.value = ProfileUpdateCheckUi.Error(
                        e.message ?: "Could not check for updates",
                    )
                }
        }
    }

    fun dismissUpdateCheckDialog() {
        _updateCheckUi.value = ProfileUpdateCheckUi.Idle
    }
}
