/*
 * Deposit request with amount and currency; utr and note default to null.
 */
package com.valnevia.data.remote.dto

data class DepositRequest(
    val amount: Double,
    val currency: String,
    val utr: String? = null,
    val note: String? = null
)
