/*
 * Exposes the referral, reward, points, notification and current-user API calls as suspend
 * functions that return a Kotlin Result. Each list endpoint unwraps its response envelope here.
 * When the success flag is set, null data becomes an empty list. When it is not set, an error
 * carries the server message. The other calls delegate to apiData or runApi.
 */
package com.valnevia.data.repository

import com.valnevia.data.remote.api.ValneViaNotificationApi
import com.valnevia.data.remote.api.ValneViaUserApi
import com.valnevia.data.remote.dto.NotificationDto
import com.valnevia.data.remote.dto.PointsDto
import com.valnevia.data.remote.dto.ReferralEarningDto
import com.valnevia.data.remote.dto.ReferralStatsDto
import com.valnevia.data.remote.dto.ReferralUserDto
import com.valnevia.data.remote.dto.RewardDto
import com.valnevia.data.remote.dto.UserDto
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ReferralRepository @Inject constructor(
    private val api: ValneViaNotificationApi,
    private val userApi: ValneViaUserApi
) {
    suspend fun getReferralStats(): Result<ReferralStatsDto> = apiData { api.getReferralStats() }
    suspend fun getReferralUsers(): Result<List<ReferralUserDto>> {
        return runApi {
            val r = api.getReferralUsers()
            // error() throws IllegalStateException, and a blank server message is replaced by
            // "Request failed".
            if (r.success) r.data ?: emptyList() else error(r.message.ifBlank { "Request failed" })
        }
    }
    suspend fun getReferralEarnings(): Result<List<ReferralEarningDto>> {
        return runApi {
            val r = api.getReferralEarnings()
            if (r.success) r.data ?: emptyList() else error(r.message.ifBlank { "Request failed" })
        }
    }
    suspend fun getRewards(): Result<List<RewardDto>> {
        return runApi {
            val r = api.getRewards()
            if (r.success) r.data ?: emptyList() else error(r.message.ifBlank { "Request failed" })
        }
    }
    suspend fun getPoints(): Result<PointsDto> = apiData { api.getPoints() }
    suspend fun getNotifications(): Result<List<NotificationDto>> {
        return runApi {
            val r = api.getNotifications()
            if (r.success) r.data ?: emptyList() else error(r.message.ifBlank { "Request failed" })
        }
    }
    suspend fun markNotificationRead(id: Int): Result<Unit> {
        return runApi {
            // The response is not inspected, so success means only that markRead returned without
            // throwing.
            api.markRead(id)
            Unit
        }
    }
    suspend fun getMe(): Result<UserDto> = apiData { userApi.getMe() }
}
