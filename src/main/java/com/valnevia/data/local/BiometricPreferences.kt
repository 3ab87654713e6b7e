/*
 * Persists biometric-unlock settings in one Preferences DataStore reached through a Context
 * extension. The two Flow properties stream live values, defaulting to false and 0 when a key was
 * never written. The suspend getter reads a single snapshot of the same flag. Each setter edits
 * exactly one key.
 */
package com.valnevia.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Every read and write in this class goes through this single delegated store.
 */
private val Context.securityDataStore: DataStore<Preferences> by preferencesDataStore(name = "valnevia_security_prefs")

/**
 * DataStore-backed settings for biometric app unlock.
 *
 * Also tracks the epoch-ms timestamp of the last successful unlock.
 */
@Singleton
class BiometricPreferences @Inject constructor(
    @ApplicationContext private val context: Context
) {

    val isBiometricUnlockEnabled: Flow<Boolean> =
        context.securityDataStore.data.map { it[KEY_BIOMETRIC_ENABLED] ?: false }

    val lastUnlockEpochMs: Flow<Long> =
        context.securityDataStore.data.map { it[KEY_LAST_UNLOCK] ?: 0L }

    // first() takes only the current value, so callers get a one-off answer rather than a stream.
    suspend fun isBiometricUnlockEnabled(): Boolean =
        context.securityDataStore.data.map { it[KEY_BIOMETRIC_ENABLED] ?: false }.first()

    suspend fun setBiometricUnlockEnabled(enabled: Boolean) {
        context.securityDataStore.edit { it[KEY_BIOMETRIC_ENABLED] = enabled }
    }

    suspend fun recordUnlock() {
        // Stores wall-clock time, so changing the device clock shifts what this value later means.
        context.securityDataStore.edit { it[KEY_LAST_UNLOCK] = System.currentTimeMillis() }
    }

    // LOCK_TIMEOUT_MS works out to 5 × 60,000 = 300,000 ms, which is five minutes.
    companion object {
        private val KEY_BIOMETRIC_ENABLED = booleanPreferencesKey("biometric_unlock_enabled")
        private val KEY_LAST_UNLOCK = longPreferencesKey("last_unlock_epoch_ms")

        /** Lock timeout in milliseconds. */
        const val LOCK_TIMEOUT_MS: Long = 5 * 60_000L
    }
}
