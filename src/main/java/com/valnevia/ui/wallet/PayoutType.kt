package com.valnevia.ui.wallet

/**
 * Bank account or UPI ID, as the payout method forms offer them.
 */
internal enum class PayoutType(val code: String, val label: String) {
    BANK("bank", "Bank"),
    UPI("upi", "UPI")
}
