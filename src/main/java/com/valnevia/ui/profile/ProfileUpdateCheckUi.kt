/*
 * Models the profile update check as a closed set of states: Idle, Checking, then one of four
 * results carrying version codes or error text.
 */
package com.valnevia.ui.profile

sealed class ProfileUpdateCheckUi {
    data object Idle : ProfileUpdateCheckUi()
    data object Checking : ProfileUpdateCheckUi()
    data class UpToDate(val versionCode: Int, val versionName: String) : ProfileUpdateCheckUi()
    data class UpdateAvailable(val latestCode: Int, val installedCode: Int) : ProfileUpdateCheckUi()
    data object ServerVersionNotConfigured : ProfileUpdateCheckUi()
    data class Error(val message: String) : ProfileUpdateCheckUi()
}
