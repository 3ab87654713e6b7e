/*
 * Singleton repository that wraps the info API call in a Result.
 */
package com.valnevia.data.repository

import com.valnevia.data.remote.api.ValneViaInfoApi
import com.valnevia.data.remote.dto.ValneViaInfoDto
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class InfoRepository @Inject constructor(
    private val api: ValneViaInfoApi,
) {
    /**
     * Fails when the response is unsuccessful or its data is null.
     */
    suspend fun getInfo(): Result<ValneViaInfoDto> =
        apiData { api.getInfo() }
}
