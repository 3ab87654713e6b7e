/*
 * Carries one transaction record; of its fields only utr may be null.
 */
package com.valnevia.data.remote.dto

data class TransactionDto(
    val id: Int,
    val type: String,
    val amount: Double,
    val currency: String,
    val status: String,
    val utr: String?,
    val created_at: String
)
