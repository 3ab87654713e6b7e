package com.valnevia.ui.wallet

/**
 * Private, so only code in this file can use it.
 */
private enum class PayoutType(val code: String, val label: String) {
    BANK("bank", "Bank"),
    UPI("upi", "UPI")
}
