/*
 * Wraps the wallet API's calls for balance, transaction history, deposit info, deposits,
 * withdrawals, cancellations and screenshot uploads, returning each as a Result. Most calls go
 * through apiData, while getTransactions and getDepositInfo check the response's success flag and
 * data themselves inside runApi.
 */
package com.valnevia.data.repository

import com.valnevia.data.remote.ValneViaApiUrls
import com.valnevia.data.remote.api.ValneViaWalletApi
import com.valnevia.data.remote.dto.DepositInfoDto
import com.valnevia.data.remote.dto.DepositRequest
import com.valnevia.data.remote.dto.TransactionDto
import com.valnevia.data.remote.dto.WalletBalanceDto
import com.valnevia.data.remote.dto.WithdrawalRequest
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

@Singleton
class WalletRepository @Inject constructor(
    private val api: ValneViaWalletApi
) {
    suspend fun getBalance(): Result<WalletBalanceDto> = apiData { api.getBalance() }

    suspend fun getTransactions(skip: Int = 0, limit: Int = 50): Result<List<TransactionDto>> = runApi {
        val r = api.getTransactions(skip, limit)
        // A successful response with null data yields an empty list. A failure throws with the
        // server message, or "Request failed" when that message is blank.
        if (r.success) r.data ?: emptyList() else throw IllegalStateException(r.message.ifBlank { "Request failed" })
    }

    suspend fun getDepositInfo(currency: String): Result<DepositInfoDto> = runApi {
        val r = api.getDepositInfo(currency)
        // An unsuccessful flag and missing data both count as failure, so the code below never
        // sees a null DTO.
        if (!r.success || r.data == null) throw IllegalStateException(r.message.ifBlank { "Could not load deposit info" })
        val d = r.data!!
        // copy keeps every field except qr_image_url, which is passed through normalizeHttpUrl.
        d.copy(qr_image_url = ValneViaApiUrls.normalizeHttpUrl(d.qr_image_url))
    }

    suspend fun createDeposit(amount: Double, currency: String, utr: String? = null, note: String? = null): Result<TransactionDto> = apiData {
        api.createDeposit(DepositRequest(amount, currency, utr, note))
    }

    suspend fun createWithdrawal(
        amount: Double,
        currency: String,
        payoutMethodId: Int,
        paymentPin: String
    ): Result<TransactionDto> = apiData {
        api.createWithdrawal(WithdrawalRequest(amount, currency, payoutMethodId, paymentPin))
    }

    suspend fun cancelWithdrawal(txId: Int): Result<TransactionDto> = apiData {
        api.cancelWithdrawal(txId)
    }

    // The upload response body is not needed; only success or failure is reported.
    suspend fun uploadDepositScreenshot(txId: Int, bytes: ByteArray, mimeType: String = "image/jpeg"): Result<Unit> =
        apiData(allowNullData = true) {
            // If mimeType does not parse, toMediaTypeOrNull gives null and the body carries no
            // content type.
            val body = bytes.toRequestBody(mimeType.toMediaTypeOrNull())
            // The form field is "file" and the filename is always "screenshot.jpg".
            val part = MultipartBody.Part.createFormData("file", "screenshot.jpg", body)
            api.uploadDepositScreenshot(txId, part)
        }.map { }
}
