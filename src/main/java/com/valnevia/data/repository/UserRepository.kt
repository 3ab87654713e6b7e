package com.valnevia.data.repository

import com.valnevia.data.remote.api.ValneViaUserApi
import com.valnevia.data.remote.dto.PaymentPinResetConfirmRequest
import com.valnevia.data.remote.dto.PaymentPinUpdateRequest
import com.valnevia.data.remote.dto.UserDto
import com.valnevia.data.remote.dto.UserUpdateRequest
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Every call goes through apiData and returns a Result.
 */
@Singleton
class UserRepository @Inject constructor(
    private val api: ValneViaUserApi,
) {
    suspend fun getMe(): Result<UserDto> = apiData { api.getMe() }

    /**
     * Any field left out is passed as null in UserUpdateRequest.
     */
    suspend fun updateMe(
        firstName: String? = null,
        lastName: String? = null,
        mobile: String? = null,
    ): Result<UserDto> =
        apiData {
            api.updateMe(UserUpdateRequest(firstName = firstName, lastName = lastName, mobile = mobile))
        }

    suspend fun updatePaymentPin(currentPin: String, newPin: String): Result<UserDto> =
        apiData { api.updatePaymentPin(PaymentPinUpdateRequest(currentPin = currentPin, newPin = newPin)) }

    /**
     * Uses allowEmpty = true and maps the returned data away, so callers learn only whether the
     * reset request succeeded.
     */
    suspend fun requestPaymentPinReset(): Result<Unit> {
        return apiData(allowEmpty = true) { api.requestPaymentPinReset() }.map { }
    }

    suspend fun confirmPaymentPinReset(otp: String, newPin: String): Result<UserDto> =
        apiData { api.confirmPaymentPinReset(PaymentPinResetConfirmRequest(otp = otp, newPin = newPin)) }
}
