/*
 * Exposes the investment API as suspend calls that return Result: plan and investment lists,
 * creating an investment, uploading a screenshot and fetching one investment. Both list calls
 * check the response by hand, while the others pass their call to apiData.
 */
package com.valnevia.data.repository

import com.valnevia.data.remote.api.ValneViaInvestmentApi
import com.valnevia.data.remote.dto.CreateInvestmentRequest
import com.valnevia.data.remote.dto.InvestmentDto
import com.valnevia.data.remote.dto.InvestmentPlanDto
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

@Singleton
class InvestmentRepository @Inject constructor(
    private val api: ValneViaInvestmentApi
) {
    suspend fun getPlans(): Result<List<InvestmentPlanDto>> = runApi {
        val resp = api.getPlans()
        // error throws IllegalStateException with the server message, or fixed text when that
        // message is blank.
        if (!resp.success) error(resp.message.ifBlank { "Request failed" })
        // Missing data counts as an empty list, not a failure.
        resp.data ?: emptyList()
    }

    suspend fun createInvestment(
        planId: Int,
        currency: String,
        principal: Double,
        paymentSource: String = "wallet"
    ): Result<InvestmentDto> = apiData {
        api.createInvestment(
            CreateInvestmentRequest(
                planId,
                currency,
                principal,
                paymentSource
            )
        )
    }

    /** Uploads a screenshot image for an investment; the response payload is discarded. */
    suspend fun uploadInvestmentScreenshot(
        id: Int,
        bytes: ByteArray,
        mimeType: String = "image/jpeg"
    ): Result<Unit> = apiData(allowNullData = true) {
        // An unparseable mimeType gives a null media type, so the part is sent without a content
        // type.
        val requestBody = bytes.toRequestBody(mimeType.toMediaTypeOrNull())
        // The filename stays "screenshot.jpg" even when mimeType is not JPEG.
        val part = MultipartBody.Part.createFormData(
            name = "file",
            filename = "screenshot.jpg",
            body = requestBody
        )
        api.uploadInvestmentScreenshot(id, part)
    }.map { Unit }

    suspend fun getInvestments(): Result<List<InvestmentDto>> = runApi {
        val resp = api.getInvestments()
        if (!resp.success) error(resp.message.ifBlank { "Request failed" })
        resp.data ?: emptyList()
    }

    suspend fun getInvestment(id: Int): Result<InvestmentDto> = apiData {
        api.getInvestment(id)
    }
}
