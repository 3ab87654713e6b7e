/*
 * Declares the sign-up, sign-in, email verification and password reset calls as a Retrofit
 * interface; each suspend method sends its request object as the body, or issues a GET, and
 * returns the server's ApiResponse envelope typed by its data payload.
 */
package com.valnevia.data.remote.api

import com.valnevia.data.remote.dto.ApiResponse
import com.valnevia.data.remote.dto.ForgotPasswordConfirmRequest
import com.valnevia.data.remote.dto.ForgotPasswordRequest
import com.valnevia.data.remote.dto.ResendVerificationRequest
import com.valnevia.data.remote.dto.ResendVerificationResultDto
import com.valnevia.data.remote.dto.SigninRequest
import com.valnevia.data.remote.dto.SignupRequest
import com.valnevia.data.remote.dto.TokenData
import com.valnevia.data.remote.dto.UserDto
import com.valnevia.data.remote.dto.VerifyEmailRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ValneViaAuthApi {
    /**
     * Signup's payload is read only as an untyped map of field name to value, as are both
     * forgot-password calls.
     */
    @POST("api/v1/valnevia/auth/signup")
    suspend fun signup(@Body body: SignupRequest): ApiResponse<Map<String, Any?>>

    @POST("api/v1/valnevia/auth/signin")
    suspend fun signin(@Body body: SigninRequest): ApiResponse<TokenData>

    /**
     * Same path as ValneViaUserApi.getMe; both decode the reply into UserDto.
     */
    @GET("api/v1/valnevia/user/me")
    suspend fun me(): ApiResponse<UserDto>

    /**
     * Verification returns the updated UserDto rather than a token.
     */
    @POST("api/v1/valnevia/auth/verify-email")
    suspend fun verifyEmail(@Body body: VerifyEmailRequest): ApiResponse<UserDto>

    @POST("api/v1/valnevia/auth/resend-verification")
    suspend fun resendVerification(
        @Body body: ResendVerificationRequest,
    ): ApiResponse<ResendVerificationResultDto>

    @POST("api/v1/valnevia/auth/forgot-password/request")
    suspend fun forgotPasswordRequest(
        @Body body: ForgotPasswordRequest,
    ): ApiResponse<Map<String, Any?>>

    @POST("api/v1/valnevia/auth/forgot-password/confirm")
    suspend fun forgotPasswordConfirm(
        @Body body: ForgotPasswordConfirmRequest,
    ): ApiResponse<Map<String, Any?>>
}
