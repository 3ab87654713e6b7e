/*
 * Personal-info screen state; user is null and every flag is off by default.
 */
package com.valnevia.ui.profile

import com.valnevia.data.remote.dto.UserDto

data class PersonalInfoUiState(
    val isLoading: Boolean = false,
    val user: UserDto? = null,
    val error: String? = null,
    val saved: Boolean = false
)
