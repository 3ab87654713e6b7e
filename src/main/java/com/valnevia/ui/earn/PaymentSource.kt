/*
 * Payment source options; WALLET's code matches the wallet check in EarnViewModel.invest.
 */
package com.valnevia.ui.earn

enum class PaymentSource(val code: String) { WALLET("wallet"), QR("external_qr") }
