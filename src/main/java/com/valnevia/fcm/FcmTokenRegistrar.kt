package com.valnevia.fcm

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.valnevia.data.local.TokenDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Stores the device's push token and has FcmTokenUploadWorker send it to the server.
 */
class FcmTokenRegistrar @Inject constructor(
    @ApplicationContext private val context: Context,
    private val tokenDataStore: TokenDataStore,
) {
    /** Asks Firebase for the current token; skipped when this build has no Firebase app. */
    fun registerIfPossible() {
        if (FirebaseApp.getApps(context).isEmpty()) return
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token -> registerToken(token) }
    }

    fun registerToken(token: String) {
        CoroutineScope(Dispatchers.IO).launch {
            tokenDataStore.saveFcmToken(token)
            WorkManager.getInstance(context).enqueueUniqueWork(
                "fcm_token_upload",
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequestBuilder<FcmTokenUploadWorker>().build(),
            )
        }
    }
}
