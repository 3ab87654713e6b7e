/*
 * Defines every navigation destination as a singleton that carries its route string. Routes with
 * brace placeholders are patterns, and the object owns a helper that builds a concrete path by
 * putting values into those segments. Because the class is sealed, all destinations live in this
 * one declaration. A change to a pattern has to be matched in its helper.
 */
package com.valnevia.ui.navigation

sealed class Screen(val route: String) {
    // Auth
    object Splash : Screen("splash")
    object SignIn : Screen("signin")
    object SignUp : Screen("signup")
    object BiometricUnlock : Screen("biometric_unlock")
    object ForgotPassword : Screen("forgot_password")
    object VerifyEmail : Screen("verify_email/{email}") {
        fun withEmail(email: String) = "verify_email/$email"
    }

    object Home : Screen("home")
    object Vaults : Screen("vaults")
    object Earn : Screen("earn")
    object Referral : Screen("referral")
    object Profile : Screen("profile")

    object Rewards : Screen("rewards")
    object History : Screen("history")

    object Wallet : Screen("wallet")
    object PersonalInfo : Screen("personal_info")
    object PayoutMethods : Screen("payout_methods")
    object AddPayoutMethod : Screen("add_payout_method")
    object SecurityPin : Screen("security_pin")
    object ChangePaymentPin : Screen("change_payment_pin")
    object Settings : Screen("settings")
    object About : Screen("about")
    object Support : Screen("support")
    object Notifications : Screen("notifications")

    // Payment PIN
    object SetPaymentPin    : Screen("set_payment_pin")
    object ForgotPaymentPin : Screen("forgot_payment_pin")

    // Financial operations
    object Deposit : Screen("deposit")
    object Withdraw : Screen("withdraw")

    // Investment
    object InvestDetail : Screen("invest_detail/{planId}/{currency}") {
        /**
         * Arguments fill the segments in pattern order, plan id first and currency second:
         * withParams(3, "USD") gives "invest_detail/3/USD".
         */
        fun withParams(planId: Int, currency: String) = "invest_detail/$planId/$currency"
    }
    /**
     * This route is keyed by an investment id, not by the plan id that InvestDetail uses.
     */
    object InvestPay : Screen("invest_pay/{investmentId}/{currency}") {
        fun withParams(investmentId: Int, currency: String) = "invest_pay/$investmentId/$currency"
    }

    // Payment outcome
    object PaymentSuccess : Screen("payment_success")

    // Vault detail
    object VaultDetail : Screen("vault_detail/{investmentId}") {
        /**
         * For example, withId(12) gives "vault_detail/12".
         */
        fun withId(investmentId: Int) = "vault_detail/$investmentId"
    }
}
