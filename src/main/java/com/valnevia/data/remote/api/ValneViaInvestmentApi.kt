/*
 * Declares the plan and investment calls as a Retrofit interface: plans and investments are listed
 * or fetched by integer id, an investment is created from a request body, and a payment screenshot
 * is uploaded as a multipart part against that id.
 */
package com.valnevia.data.remote.api

import com.valnevia.data.remote.dto.ApiResponse
import com.valnevia.data.remote.dto.CreateInvestmentRequest
import com.valnevia.data.remote.dto.InvestmentDto
import com.valnevia.data.remote.dto.InvestmentPlanDto
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface ValneViaInvestmentApi {
    @GET("api/v1/valnevia/plans")
    suspend fun getPlans(): ApiResponse<List<InvestmentPlanDto>>

    @GET("api/v1/valnevia/investments")
    suspend fun getInvestments(): ApiResponse<List<InvestmentDto>>

    @GET("api/v1/valnevia/investments/{id}")
    suspend fun getInvestment(@Path("id") id: Int): ApiResponse<InvestmentDto>

    @POST("api/v1/valnevia/investments")
    suspend fun createInvestment(@Body body: CreateInvestmentRequest): ApiResponse<InvestmentDto>

    @Multipart
    @POST("api/v1/valnevia/investments/{id}/payment-screenshot")
    suspend fun uploadInvestmentScreenshot(
        @Path("id") id: Int,
        @Part file: MultipartBody.Part,
    ): ApiResponse<Map<String, Any?>>
}
