/*
 * Wraps the authentication API calls (sign-up, email verification, resending codes, sign-in,
 * password reset and profile fetch) and returns each outcome as a Result. Each call runs inside
 * runApi or apiData. A response whose success flag is false becomes an error that carries the
 * server message, or a fixed fallback text when that message is blank. Sign-in is the only call
 * that stores an access token, and logout clears it.
 */
package com.valnevia.data.repository

import com.valnevia.data.local.BiometricPreferences
import com.valnevia.data.local.TokenDataStore
import com.valnevia.data.remote.api.ValneViaAuthApi
import com.valnevia.data.remote.dto.ForgotPasswordConfirmRequest
import com.valnevia.data.remote.dto.ForgotPasswordRequest
import com.valnevia.data.remote.dto.ResendVerificationRequest
import com.valnevia.data.remote.dto.SigninRequest
import com.valnevia.data.remote.dto.SignupRequest
import com.valnevia.data.remote.dto.TokenData
import com.valnevia.data.remote.dto.UserDto
import com.valnevia.data.remote.dto.VerifyEmailRequest
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AuthRepository @Inject constructor(
    private val api: ValneViaAuthApi,
    private val tokenDataStore: TokenDataStore,
    private val biometricPreferences: BiometricPreferences,
) {
    suspend fun signup(req: SignupRequest): Result<Map<String, Any?>> = runApi {
        val resp = api.signup(req)
        // Missing data on a successful response becomes an empty map rather than a failure.
        if (!resp.success) throw IllegalStateException(resp.message.ifBlank { "Sign-up failed" })
        resp.data ?: emptyMap()
    }

    suspend fun verifyEmail(email: String, otp: String): Result<UserDto> =
        apiData("Verification failed") { api.verifyEmail(VerifyEmailRequest(email, otp)) }

    suspend fun resendVerificationEmail(email: String): Result<String?> = runApi {
        val resp = api.resendVerification(ResendVerificationRequest(email = email.trim().lowercase()))
        if (!resp.success) throw IllegalStateException(resp.message.ifBlank { "Could not resend code" })
        resp.data?.email
    }

    suspend fun resendVerificationByLogin(login: String, password: String): Result<String> = runApi {
        // Only the login is trimmed; the password is sent exactly as typed.
        val resp = api.resendVerification(ResendVerificationRequest(login = login.trim(), password = password))
        if (!resp.success) throw IllegalStateException(resp.message.ifBlank { "Could not resend code" })
        // Unlike resendVerificationEmail, a successful response without an email is turned into a
        // failure here.
        resp.data?.email ?: throw IllegalStateException("No email returned for this account")
    }

    suspend fun signin(login: String, password: String): Result<TokenData> {
        val res = apiData("Sign-in failed") { api.signin(SigninRequest(login, password)) }
        // The token is saved only when the result is a success, so a failed sign-in leaves any
        // stored token unchanged.
        if (res.isSuccess) tokenDataStore.saveAccessToken(res.getOrThrow().access_token)
        return res
    }

    /**
     * allowNullData lets a response without data count as success; the payload is then mapped to
     * Unit.
     */
    suspend fun forgotPasswordRequest(email: String): Result<Unit> =
        apiData("Could not send code", allowNullData = true) { api.forgotPasswordRequest(ForgotPasswordRequest(email)) }
            .map { Unit }

    suspend fun forgotPasswordConfirm(email: String, otp: String, newPassword: String): Result<Unit> =
        apiData("Reset failed", allowNullData = true) {
            api.forgotPasswordConfirm(ForgotPasswordConfirmRequest(email, otp, newPassword))
        }.map { Unit }

    suspend fun me(): Result<UserDto> =
        apiData("Session expired") { api.me() }

    suspend fun logout() {
        // Logging out clears the stored token and also switches biometric unlock off.
        tokenDataStore.clearAccessToken()
        biometricPreferences.setBiometricUnlockEnabled(false)
    }
}
