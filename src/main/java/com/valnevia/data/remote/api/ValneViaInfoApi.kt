/*
 * Declares the single Retrofit GET that fetches ValneViaInfoDto inside an ApiResponse envelope.
 */
package com.valnevia.data.remote.api

import com.valnevia.data.remote.dto.ApiResponse
import com.valnevia.data.remote.dto.ValneViaInfoDto
import retrofit2.http.GET

interface ValneViaInfoApi {
    @GET("api/v1/info/valnevia")
    suspend fun getInfo(): ApiResponse<ValneViaInfoDto>
}
