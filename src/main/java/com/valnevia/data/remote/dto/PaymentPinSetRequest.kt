package com.valnevia.data.remote.dto

// Payment PIN DTOs
data class PaymentPinSetRequest(val pin: String)
