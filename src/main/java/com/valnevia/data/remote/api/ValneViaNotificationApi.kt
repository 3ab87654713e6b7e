/*
 * Declares the notification, referral and reward reads as a Retrofit interface, plus two PATCH
 * calls that mark one notification, or all of them, as read; every method returns its payload
 * wrapped in ApiResponse.
 */
package com.valnevia.data.remote.api

import com.valnevia.data.remote.dto.ApiResponse
import com.valnevia.data.remote.dto.NotificationDto
import com.valnevia.data.remote.dto.PointsDto
import com.valnevia.data.remote.dto.ReferralEarningDto
import com.valnevia.data.remote.dto.ReferralStatsDto
import com.valnevia.data.remote.dto.ReferralUserDto
import com.valnevia.data.remote.dto.RewardDto
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query

interface ValneViaNotificationApi {
    /**
     * skip and limit default to 0 and 50 and go out as query parameters, so the second page of 50
     * is skip=50, limit=50.
     */
    @GET("api/v1/valnevia/notifications")
    suspend fun getNotifications(
        @Query("skip") skip: Int = 0,
        @Query("limit") limit: Int = 50,
    ): ApiResponse<List<NotificationDto>>

    /**
     * id is placed into the path, e.g. 7 gives notifications/7/read.
     */
    @PATCH("api/v1/valnevia/notifications/{id}/read")
    suspend fun markRead(@Path("id") id: Int): ApiResponse<Map<String, Any?>>

    @PATCH("api/v1/valnevia/notifications/read-all")
    suspend fun markAllRead(): ApiResponse<Map<String, Any?>>

    @GET("api/v1/valnevia/referral/stats")
    suspend fun getReferralStats(): ApiResponse<ReferralStatsDto>

    @GET("api/v1/valnevia/referral/referrals")
    suspend fun getReferralUsers(): ApiResponse<List<ReferralUserDto>>

    @GET("api/v1/valnevia/referral/earnings")
    suspend fun getReferralEarnings(): ApiResponse<List<ReferralEarningDto>>

    @GET("api/v1/valnevia/rewards")
    suspend fun getRewards(): ApiResponse<List<RewardDto>>

    @GET("api/v1/valnevia/rewards/points")
    suspend fun getPoints(): ApiResponse<PointsDto>
}
