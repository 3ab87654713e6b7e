/*
 * Generic envelope holding a success flag, a message and a nullable payload.
 */
package com.valnevia.data.remote.dto

data class ApiResponse<T>(
    val success: Boolean,
    val message: String,
    val data: T?
)
