/*
 * Request to invest a principal in a plan; payment_source defaults to wallet.
 */
package com.valnevia.data.remote.dto

data class CreateInvestmentRequest(
    val plan_id: Int,
    val currency: String,
    val principal: Double,
    val payment_source: String = "wallet"
)
