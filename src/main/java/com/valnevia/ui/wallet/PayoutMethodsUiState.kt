/*
 * Immutable state snapshot: loading flag, fetched payout methods, optional error text, saved flag.
 */
package com.valnevia.ui.wallet

import com.valnevia.data.remote.dto.PayoutMethodDto

data class PayoutMethodsUiState(
    val isLoading: Boolean = false,
    val methods: List<PayoutMethodDto> = emptyList(),
    val error: String? = null,
    val saved: Boolean = false,
)
