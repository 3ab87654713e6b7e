/*
 * Keeps the access token in SecureTokenStore and mirrors it in an in-memory state flow, while the
 * push token lives in a plain preferences DataStore. Construction first moves any token left in
 * plain preferences into the secure store, then loads the secure value, so accessToken holds it
 * before callers read it.
 */
package com.valnevia.data.local

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * The delegate gives one DataStore per process for this name, shared by both keys below.
 */
private val Context.dataStore by preferencesDataStore(name = "valnevia_prefs")

@Singleton
class TokenDataStore @Inject constructor(
    @ApplicationContext private val context: Context,
    private val secureTokenStore: SecureTokenStore,
) {
    companion object {
        private val LEGACY_ACCESS_TOKEN_KEY = stringPreferencesKey("access_token")
        private val FCM_TOKEN_KEY = stringPreferencesKey("fcm_token")
    }

    private val _accessToken = MutableStateFlow<String?>(null)
    val accessToken: Flow<String?> = _accessToken.asStateFlow()
    
    val fcmToken: Flow<String?> = context.dataStore.data.map { prefs ->
        prefs[FCM_TOKEN_KEY]
    }

    init {
        // runBlocking makes construction wait on the IO dispatcher until migration and the secure
        // read finish.
        runBlocking(Dispatchers.IO) {
            migrateLegacyTokenIfNeeded()
            _accessToken.value = secureTokenStore.getAccessToken()
        }
    }

    suspend fun saveAccessToken(token: String) {
        secureTokenStore.saveAccessToken(token)
        _accessToken.value = token
    }

    suspend fun clearAccessToken() {
        secureTokenStore.clearAccessToken()
        _accessToken.value = null
        // Dropping the legacy key here stops a token that migration skipped, because a secure one
        // already existed, from being migrated back on a later start.
        context.dataStore.edit { prefs -> prefs.remove(LEGACY_ACCESS_TOKEN_KEY) }
    }

    suspend fun saveFcmToken(token: String) {
        context.dataStore.edit { prefs ->
            prefs[FCM_TOKEN_KEY] = token
        }
    }

    // Moves a token kept in plain preferences into the secure store, unless one is already stored there.
    private suspend fun migrateLegacyTokenIfNeeded() {
        val legacyToken = context.dataStore.data
            .map { prefs -> prefs[LEGACY_ACCESS_TOKEN_KEY] }
            .first()

        // A blank legacy value is left in place, and an existing secure token wins over a legacy
        // one.
        if (legacyToken.isNullOrBlank() || secureTokenStore.getAccessToken() != null) {
            return
        }

        secureTokenStore.saveAccessToken(legacyToken)
        // The legacy key is removed only after the secure save returns.
        context.dataStore.edit { prefs -> prefs.remove(LEGACY_ACCESS_TOKEN_KEY) }
    }
}
