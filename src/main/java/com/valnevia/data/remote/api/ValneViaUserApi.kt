/*
 * Declares the current user's profile, payment PIN, payout method and push token calls as a
 * Retrofit interface on paths under user/me. PIN handling is split into set, change and a reset
 * made of a request call and a confirm call, and the profile and PIN calls that change data return
 * UserDto. Payout methods are addressed by integer id in the path.
 */
package com.valnevia.data.remote.api

import com.valnevia.data.remote.dto.ApiResponse
import com.valnevia.data.remote.dto.FcmTokenRequest
import com.valnevia.data.remote.dto.PaymentPinResetConfirmRequest
import com.valnevia.data.remote.dto.PaymentPinSetRequest
import com.valnevia.data.remote.dto.PaymentPinUpdateRequest
import com.valnevia.data.remote.dto.PayoutMethodCreateRequest
import com.valnevia.data.remote.dto.PayoutMethodDto
import com.valnevia.data.remote.dto.PayoutMethodUpdateRequest
import com.valnevia.data.remote.dto.UserDto
import com.valnevia.data.remote.dto.UserUpdateRequest
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface ValneViaUserApi {
    /**
     * Shares its path with ValneViaAuthApi.me.
     */
    @GET("api/v1/valnevia/user/me")
    suspend fun getMe(): ApiResponse<UserDto>

    @PATCH("api/v1/valnevia/user/me")
    suspend fun updateMe(@Body body: UserUpdateRequest): ApiResponse<UserDto>

    /**
     * POST and PATCH share one path, so only the HTTP method tells setting a PIN apart from
     * changing it.
     */
    @POST("api/v1/valnevia/user/me/payment-pin")
    suspend fun setPaymentPin(@Body body: PaymentPinSetRequest): ApiResponse<UserDto>

    @PATCH("api/v1/valnevia/user/me/payment-pin")
    suspend fun updatePaymentPin(@Body body: PaymentPinUpdateRequest): ApiResponse<UserDto>

    @POST("api/v1/valnevia/user/me/payment-pin/reset/request")
    suspend fun requestPaymentPinReset(): ApiResponse<Map<String, Any?>>

    @POST("api/v1/valnevia/user/me/payment-pin/reset/confirm")
    suspend fun confirmPaymentPinReset(@Body body: PaymentPinResetConfirmRequest): ApiResponse<UserDto>

    @GET("api/v1/valnevia/user/me/payout-methods")
    suspend fun listPayoutMethods(): ApiResponse<List<PayoutMethodDto>>

    @POST("api/v1/valnevia/user/me/payout-methods")
    suspend fun addPayoutMethod(@Body body: PayoutMethodCreateRequest): ApiResponse<PayoutMethodDto>

    /**
     * Both the path id and the update body are sent; the reply is the updated PayoutMethodDto.
     */
    @PATCH("api/v1/valnevia/user/me/payout-methods/{id}")
    suspend fun updatePayoutMethod(
        @Path("id") id: Int,
        @Body body: PayoutMethodUpdateRequest,
    ): ApiResponse<PayoutMethodDto>

    @DELETE("api/v1/valnevia/user/me/payout-methods/{id}")
    suspend fun deletePayoutMethod(@Path("id") id: Int): ApiResponse<Map<String, Any?>>

    /**
     * Carries only the id and no body; the reply is an untyped map rather than a PayoutMethodDto.
     */
    @PATCH("api/v1/valnevia/user/me/payout-methods/{id}/toggle")
    suspend fun togglePayoutMethod(@Path("id") id: Int): ApiResponse<Map<String, Any?>>

    @POST("api/v1/valnevia/user/me/fcm-token")
    suspend fun registerFcmToken(@Body body: FcmTokenRequest): ApiResponse<Map<String, Any?>>

    @HTTP(method = "DELETE", path = "api/v1/valnevia/user/me/fcm-token", hasBody = true)
    suspend fun deleteFcmToken(@Body body: FcmTokenRequest): ApiResponse<Map<String, Any?>>
}
