/*
 * Shows the invest action for a plan and its error text, gating the action on amount, loading
 * state and payment source.
 */
package com.valnevia.ui.earn

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valnevia.ui.common.GmPrimaryButton
import com.valnevia.ui.theme.GmDanger

/**
 * Invest button + inline error row.
 */
@Composable
private fun InvestButtonItem(
    item: LazyItemScope,
    parsedAmount: Double,
    minAmount: Double,
    walletAvailable: Double,
    state: State<EarnUiState>,
    paymentSource: MutableState<PaymentSource>,
    viewModel: EarnViewModel,
    planId: Int,
) {
    // QR skips the balance check: amount 50, minimum 10, wallet 40 enables QR but not wallet;
    // amount 5 enables neither.
    val canInvest = parsedAmount >= minAmount &&
        !state.value.isLoading &&
        (paymentSource.value == PaymentSource.QR || walletAvailable >= parsedAmount)
    // The label and the code sent to invest both follow the current payment source.
    GmPrimaryButton(
        text = if (paymentSource.value == PaymentSource.WALLET) "Invest from Wallet" else "Continue to QR Payment",
        onClick = { viewModel.invest(planId, parsedAmount, paymentSource.value.code) },
        enabled = canInvest,
    )
    // Nothing is drawn below the button while error is null.
    if (state.value.error != null) {
        Spacer(Modifier.height(8.dp))
        Text(
            state.value.error.orEmpty(),
            color = GmDanger,
            fontSize = 13.sp,
        )
    }
}
