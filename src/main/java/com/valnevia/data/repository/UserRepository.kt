/*
 * Exposes the user API's profile and payment-PIN endpoints as suspend functions that return
 * Result, with every call routed through apiData. A single injected instance is shared. PIN reset
 * takes two calls: requestPaymentPinReset, then confirmPaymentPinReset with an OTP and the new
 * PIN.
 */
package com.valnevia.data.repository

import com.valnevia.data.remote.api.ValneViaUserApi
import com.valnevia.data.remote.dto.PaymentPinResetConfirmRequest
import com.valnevia.data.remote.dto.PaymentPinUpdateRequest
import com.valnevia.data.remote.dto.UserDto
import com.valnevia.data.remote.dto.UserUpdateRequest
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserRepository @Inject constructor(
    private val api: ValneViaUserApi,
) {
    suspend fun getMe(): Result<UserDto> = apiData { api.getMe() }

    /**
     * Each field defaults to null, so callers can name only the ones they pass; nulls go into
     * UserUpdateRequest unchanged.
     */
    suspend fun updateMe(
        firstName: String? = null,
        lastName: String? = null,
        mobile: String? = null,
    ): Result<UserDto> =
        apiData {
            api.updateMe(UserUpdateRequest(first_name = firstName, last_name = lastName, mobile = mobile))
        }

    /**
     * The current PIN travels with the new one in the same request.
     */
    suspend fun updatePaymentPin(currentPin: String, newPin: String): Result<UserDto> =
        apiData { api.updatePaymentPin(PaymentPinUpdateRequest(current_pin = currentPin, new_pin = newPin)) }

    /**
     * Uses allowNullData = true and maps the returned data away, so callers learn only whether the
     * reset request succeeded.
     */
    suspend fun requestPaymentPinReset(): Result<Unit> {
        return apiData(allowNullData = true) { api.requestPaymentPinReset() }.map { }
    }

    /**
     * Unlike requestPaymentPinReset, this returns the UserDto from the response.
     */
    suspend fun confirmPaymentPinReset(otp: String, newPin: String): Result<UserDto> =
        apiData { api.confirmPaymentPinReset(PaymentPinResetConfirmRequest(otp = otp, new_pin = newPin)) }
}
