/*
 * Builds the app's one navigation graph: a NavHost that opens on the splash route and maps each
 * Screen route to the composable that shows it. Splash chooses the next stop through three
 * callbacks, Home, biometric unlock or sign-in, and each of those jumps clears splash from the
 * back stack. Screens given the shared tabNavigate lambda keep Home as the root of the stack and
 * have their state saved and restored when the user switches between them. Other screens get only
 * the controller and navigate on their own. Routes with arguments declare their types here.
 */
package com.valnevia.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.valnevia.ui.earn.InvestDetailScreen
import com.valnevia.ui.splash.SplashScreen

/**
 * Root navigation graph for the app.
 */
@Composable
fun ValneViaNavGraph(
    navController: NavHostController = rememberNavController(),
) {
    // Bottom-tab navigation: pop back to Home so tapping tabs never grows the stack.
    val tabNavigate: (String) -> Unit = { route ->
        navController.navigate(route) {
            // Popping to Home without inclusive keeps Home at the bottom, and saveState stores the
            // state of the popped screens so restoreState can bring it back. For example, with
            // Home, Earn on the stack, choosing Wallet leaves Home, Wallet, with Earn's state kept
            // for later.
            popUpTo(Screen.Home.route) { saveState = true; inclusive = false }
            // launchSingleTop stops a tap on the tab already on top from pushing a second copy of
            // it.
            launchSingleTop = true
            restoreState = true
        }
    }
    NavHost(
        navController = navController,
        startDestination = Screen.Splash.route,
    ) {
        // ── Splash ────────────────────────────────────────────────────
        composable(Screen.Splash.route) {
            SplashScreen(
                onAuthenticated = {
                    navController.navigate(Screen.Home.route) {
                        // inclusive = true removes splash itself, so Back from Home leaves the
                        // graph instead of showing splash again; the biometric and sign-in
                        // branches below trim the stack the same way.
                        popUpTo(Screen.Splash.route) { inclusive = true }
                    }
                },
                onBiometricRequired = {
                    navController.navigate(Screen.BiometricUnlock.route) {
                        popUpTo(Screen.Splash.route) { inclusive = true }
                    }
                },
                onUnauthenticated = {
                    navController.navigate(Screen.SignIn.route) {
                        popUpTo(Screen.Splash.route) { inclusive = true }
                    }
                },
            )
        }

        // ── Biometric re-authentication gate ──────────────────────────
        composable(Screen.BiometricUnlock.route) {
            // The biometric gate gets only the controller, so it picks its own next route.
            BiometricUnlockDestination(navController)
        }

        // ── Auth ──────────────────────────────────────────────────────
        composable(Screen.SignIn.route) {
            SignInDestination(navController)
        }

        composable(Screen.SignUp.route) {
            SignUpDestination(navController)
        }

        // The email argument is declared as a string, but this entry is ignored and the
        // destination receives only the controller.
        composable(
            route = Screen.VerifyEmail.route,
            arguments = listOf(navArgument("email") { type = NavType.StringType })
        ) { _ ->
            VerifyEmailDestination(navController)
        }

        composable(Screen.ForgotPassword.route) {
            ForgotPasswordDestination(navController)
        }

        // ── Main ──────────────────────────────────────────────────────
        composable(Screen.Home.route) {
            // Home gets both the tab lambda, for tab switches, and the controller, for every other
            // move.
            HomeDestination(tabNavigate, navController)
        }

        composable(Screen.Earn.route) {
            EarnDestination(tabNavigate, navController)
        }

        // planId is typed Int and currency String so that getInt and getString below read typed
        // values from the back stack entry.
        composable(
            route = Screen.InvestDetail.route,
            arguments = listOf(
                androidx.navigation.navArgument("planId")   { type = androidx.navigation.NavType.IntType },
                androidx.navigation.navArgument("currency") { type = androidx.navigation.NavType.StringType },
            )
        ) { back ->
            val planId   = back.arguments?.getInt("planId") ?: 0
            // When the arguments bundle is missing, planId falls back to 0 and currency to "INR".
            val currency = back.arguments?.getString("currency") ?: "INR"
            InvestDetailScreen(
                planId       = planId,
                currency     = currency,
                onPay        = { id, ccy ->
                    navController.navigate(Screen.InvestPay.withParams(id, ccy)) {
                        // popUpTo(Earn) without inclusive drops this detail screen before pushing
                        // the pay screen, so Home, Earn, InvestDetail becomes Home, Earn,
                        // InvestPay, and Back returns to Earn.
                        popUpTo(Screen.Earn.route)
                    }
                },
                onWalletInvested = {
                    navController.navigate(Screen.Vaults.route) {
                        // The same trim runs here, so Vaults lands directly above Earn. This goes
                        // through the plain controller rather than tabNavigate, so no tab state is
                        // saved or restored on this path.
                        popUpTo(Screen.Earn.route)
                    }
                },
                onBack = { navController.popBackStack() },
            )
        }

        // investmentId is typed Int and currency String; the destination gets only the controller.
        composable(
            route = Screen.InvestPay.route,
            arguments = listOf(
                androidx.navigation.navArgument("investmentId") { type = androidx.navigation.NavType.IntType },
                androidx.navigation.navArgument("currency")     { type = androidx.navigation.NavType.StringType },
            )
        ) {
            InvestPayDestination(navController)
        }

        composable(Screen.Vaults.route) {
            VaultsDestination(tabNavigate, navController)
        }

        composable(
            route = Screen.VaultDetail.route,
            arguments = listOf(
                androidx.navigation.navArgument("investmentId") { type = androidx.navigation.NavType.IntType },
            )
        ) {
            // The VaultDetail route must carry an Int investmentId.
            VaultDetailDestination(navController)
        }

        composable(Screen.Wallet.route) {
            WalletDestination(tabNavigate, navController)
        }

        // Deposit and the screens after it get only the controller, so each of them decides its
        // own stack handling.
        composable(Screen.Deposit.route) {
            DepositDestination(navController)
        }

        composable(Screen.PaymentSuccess.route) {
            PaymentSuccessDestination(navController)
        }

        composable(Screen.Withdraw.route) {
            WithdrawDestination(navController)
        }

        composable(Screen.PayoutMethods.route) {
            PayoutMethodsDestination(navController)
        }

        composable(Screen.AddPayoutMethod.route) {
            AddPayoutMethodDestination(navController)
        }

        composable(Screen.Referral.route) {
            ReferralDestination(navController)
        }

        composable(Screen.Profile.route) {
            // Profile is one of the screens handed tabNavigate, along with Home, Earn, Vaults,
            // Wallet and History.
            ProfileDestination(tabNavigate, navController)
        }

        composable(Screen.PersonalInfo.route) {
            PersonalInfoDestination(navController)
        }

        composable(Screen.Support.route) {
            SupportDestination(navController)
        }

        composable(Screen.About.route) {
            AboutDestination(navController)
        }

        composable(Screen.SecurityPin.route) {
            SecurityPinDestination(navController)
        }

        composable(Screen.SetPaymentPin.route) {
            SetPaymentPinDestination(navController)
        }

        composable(Screen.ChangePaymentPin.route) {
            ChangePaymentPinDestination(navController)
        }

        composable(Screen.ForgotPaymentPin.route) {
            ForgotPaymentPinDestination(navController)
        }

        composable(Screen.Settings.route) {
            SettingsDestination(navController)
        }

        composable(Screen.History.route) {
            // History also gets tabNavigate, so moving from it to another tab follows the same
            // popUpTo-Home rule as the others.
            HistoryDestination(tabNavigate, navController)
        }

        composable(Screen.Notifications.route) {
            NotificationsDestination(navController)
        }

        composable(Screen.Rewards.route) {
            RewardsDestination(navController)
        }
    }
}
