package com.valnevia.data.repository

import com.valnevia.data.remote.ApiErrorParser
import com.valnevia.data.remote.dto.ApiResponse
import retrofit2.HttpException

/**
 * Runs [block] and wraps its outcome in a [Result]. HTTP errors are turned into
 * messages by [ApiErrorParser]; any other exception becomes the failure as is.
 */
suspend fun <T> runApi(block: suspend () -> T): Result<T> =
    try {
        Result.success(block())
    } catch (e: HttpException) {
        // Null when there is no response or no error body.
        val body = e.response()?.errorBody()?.string()
        Result.failure(Exception(ApiErrorParser.parse(body, e.code())))
    } catch (e: Exception) {
        Result.failure(e)
    }

/**
 * Unwraps the response's data. A false success flag, or null data unless allowNullData is set,
 * fails with the response message, or defaultError when that message is blank.
 */
suspend fun <T> apiData(
    defaultError: String = "Request failed",
    allowNullData: Boolean = false,
    block: suspend () -> ApiResponse<T>,
): Result<T> =
    runApi {
        val resp = block()
        if (!resp.success) throw IllegalStateException(resp.message.ifBlank { defaultError })
        if (resp.data == null && !allowNullData) {
            throw IllegalStateException(resp.message.ifBlank { defaultError })
        }
        // Null data is passed through when allowNullData is set.
        @Suppress("UNCHECKED_CAST")
        resp.data as T
    }
