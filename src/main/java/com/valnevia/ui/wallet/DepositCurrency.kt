/*
 * Lists the deposit currencies, each with a code and display label.
 */
package com.valnevia.ui.wallet

enum class DepositCurrency(val code: String, val label: String) {
    INR("INR", "UPI / INR"),
    USDT("USDT", "USDT / TRC20"),
}
