/*
 * Sends the saved push token to ValneViaUserApi as a WorkManager job. When no token is stored, the
 * job ends successfully without a request. Otherwise an apiData success finishes it, and any
 * failure returns retry, so WorkManager runs it again after its backoff.
 */
package com.valnevia.fcm

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.valnevia.data.local.TokenDataStore
import com.valnevia.data.remote.api.ValneViaUserApi
import com.valnevia.data.remote.dto.FcmTokenRequest
import com.valnevia.data.repository.apiData
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.first

/**
 * Posts the stored push token to the server; retried by WorkManager when the request fails.
 */
@HiltWorker
class FcmTokenUploadWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters,
    private val userApi: ValneViaUserApi,
    private val tokenDataStore: TokenDataStore,
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        // first() reads the current stored value once rather than waiting for later ones.
        val token = tokenDataStore.fcmToken.first() ?: return Result.success()
        return apiData(allowNullData = true) { userApi.registerFcmToken(FcmTokenRequest(token)) }
            .fold(onSuccess = { Result.success() }, onFailure = { Result.retry() })
    }
}
