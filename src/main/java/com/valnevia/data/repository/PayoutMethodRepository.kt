/*
 * Wraps the injected API client's payout-method endpoints as suspend calls returning Result, with
 * list, add, toggle and delete.
 */
package com.valnevia.data.repository

import com.valnevia.data.remote.api.ValneViaUserApi
import com.valnevia.data.remote.dto.PayoutMethodCreateRequest
import com.valnevia.data.remote.dto.PayoutMethodDto
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PayoutMethodRepository @Inject constructor(
    private val api: ValneViaUserApi
) {
    suspend fun list(): Result<List<PayoutMethodDto>> = runApi {
        val resp = api.listPayoutMethods()
        // A failed response becomes an exception carrying the server message, or "Request failed"
        // if blank; null data becomes an empty list.
        if (!resp.success) throw IllegalStateException(resp.message.ifBlank { "Request failed" })
        resp.data.orEmpty()
    }

    suspend fun add(req: PayoutMethodCreateRequest): Result<PayoutMethodDto> = apiData { api.addPayoutMethod(req) }
    /**
     * map { } drops the payload, so callers see only success or failure.
     */
    suspend fun toggle(id: Int): Result<Unit> = apiData(allowNullData = true) { api.togglePayoutMethod(id) }.map { }
    suspend fun delete(id: Int): Result<Unit> = apiData(allowNullData = true) { api.deletePayoutMethod(id) }.map { }
}
