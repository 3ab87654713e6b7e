/*
 * Binds every screen of the app to the NavHostController. Each destination composable reads its
 * route arguments from the current back stack entry and turns the screen's callbacks into navigate
 * or popBackStack calls. Tab screens also receive tabNavigate, which the caller supplies for
 * switching bottom tabs, while pushes onto the stack use navController directly. Unlock, sign-in,
 * email verification and logout go through navigateClearing, so after those moves Back cannot
 * return to an earlier screen. The payment flows pop their form screen when showing
 * PaymentSuccess, which keeps a finished payment out of the back stack.
 */
package com.valnevia.ui.navigation

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.valnevia.ui.applock.AppLockViewModel
import com.valnevia.ui.auth.BiometricUnlockScreen
import com.valnevia.ui.auth.ForgotPasswordScreen
import com.valnevia.ui.auth.SignInScreen
import com.valnevia.ui.auth.SignUpScreen
import com.valnevia.ui.auth.VerifyEmailScreen
import com.valnevia.ui.earn.EarnScreen
import com.valnevia.ui.earn.InvestPayScreen
import com.valnevia.ui.history.HistoryScreen
import com.valnevia.ui.home.HomeScreen
import com.valnevia.ui.notifications.NotificationsScreen
import com.valnevia.ui.profile.AboutScreen
import com.valnevia.ui.profile.ChangePaymentPinScreen
import com.valnevia.ui.profile.ForgotPaymentPinScreen
import com.valnevia.ui.profile.PersonalInfoScreen
import com.valnevia.ui.profile.ProfileScreen
import com.valnevia.ui.profile.ProfileViewModel
import com.valnevia.ui.profile.SecurityPinScreen
import com.valnevia.ui.profile.SetPaymentPinScreen
import com.valnevia.ui.profile.SettingsScreen
import com.valnevia.ui.profile.SupportScreen
import com.valnevia.ui.referral.ReferralScreen
import com.valnevia.ui.rewards.RewardsScreen
import com.valnevia.ui.vaults.VaultDetailScreen
import com.valnevia.ui.vaults.VaultsScreen
import com.valnevia.ui.wallet.AddPayoutMethodScreen
import com.valnevia.ui.wallet.DepositScreen
import com.valnevia.ui.wallet.PaymentSuccessScreen
import com.valnevia.ui.wallet.PayoutMethodsScreen
import com.valnevia.ui.wallet.WalletScreen
import com.valnevia.ui.wallet.WithdrawScreen

// Each destination joins one screen to the graph: its arguments and where its callbacks lead.

/** Clears the whole back stack, so Back from [route] leaves the app. */
private fun NavHostController.navigateClearing(route: String) =
    navigate(route) { popUpTo(graph.id) { inclusive = true } }

@Composable
fun BiometricUnlockDestination(navController: NavHostController) {
    // The activity's lock state, shared with MainActivity.
    val appLock = hiltViewModel<AppLockViewModel>(LocalContext.current as ComponentActivity)
    // Both outcomes call appLock.unlock() before navigating, and both clear the whole stack, so
    // Back from Home or Sign In does not return here.
    BiometricUnlockScreen(
        onUnlocked = { appLock.unlock(); navController.navigateClearing(Screen.Home.route) },
        onFallbackToSignIn = { appLock.unlock(); navController.navigateClearing(Screen.SignIn.route) },
    )
}

@Composable
fun SignInDestination(navController: NavHostController) {
    // A successful sign-in replaces the whole stack with Home. Sign-up and forgot-password are
    // pushed on top, so Back from them returns here.
    SignInScreen(
        onSignedIn = { navController.navigateClearing(Screen.Home.route) },
        onSignUp = { navController.navigate(Screen.SignUp.route) },
        onForgotPassword = { navController.navigate(Screen.ForgotPassword.route) },
    )
}

@Composable
fun SignUpDestination(navController: NavHostController) {
    // The entered email reaches VerifyEmail as a route argument. onSignIn pops, which returns to
    // Sign In when that is the screen below.
    SignUpScreen(
        onSignedUp = { email -> navController.navigate(Screen.VerifyEmail.withEmail(email)) },
        onSignIn = { navController.popBackStack() },
    )
}

@Composable
fun VerifyEmailDestination(navController: NavHostController) {
    // A missing email argument gives an empty string rather than null.
    val email = navController.currentBackStackEntry?.arguments?.getString("email").orEmpty()
    // Once the email is verified, the stack is cleared down to Sign In, so Back from there leaves
    // the app instead of returning to sign-up.
    VerifyEmailScreen(
        email = email,
        onVerified = { navController.navigateClearing(Screen.SignIn.route) },
        onBack = { navController.popBackStack() },
    )
}

@Composable
fun ForgotPasswordDestination(navController: NavHostController) {
    // Finishing and Back both simply pop, returning to whichever screen pushed this one.
    ForgotPasswordScreen(onDone = { navController.popBackStack() }, onBack = { navController.popBackStack() })
}

@Composable
fun HomeDestination(tabNavigate: (String) -> Unit, navController: NavHostController) {
    // onOpen is a plain push, so Back from any screen opened from Home returns to Home.
    HomeScreen(onNavigate = tabNavigate, onOpen = { navController.navigate(it) })
}

@Composable
fun EarnDestination(tabNavigate: (String) -> Unit, navController: NavHostController) {
    // The chosen plan id and currency go into the InvestDetail route, so the detail screen uses
    // the currency selected in the Earn header.
    EarnScreen(
        onInvestNow = { planId, currency -> navController.navigate(Screen.InvestDetail.withParams(planId, currency)) },
        onNavigate = tabNavigate,
        onBack = { navController.popBackStack() },
    )
}

@Composable
fun InvestPayDestination(navController: NavHostController) {
    // Missing arguments fall back to investment id 0 and currency "INR".
    val args = navController.currentBackStackEntry?.arguments
    InvestPayScreen(
        investmentId = args?.getInt("investmentId") ?: 0,
        currency = args?.getString("currency") ?: "INR",
        onSuccess = {
            navController.navigate(Screen.PaymentSuccess.route) { popUpTo(Screen.InvestPay.route) { inclusive = true } }
        },
        onBack = { navController.popBackStack() },
    )
}

@Composable
fun VaultsDestination(tabNavigate: (String) -> Unit, navController: NavHostController) {
    VaultsScreen(
        onVaultClick = { navController.navigate(Screen.VaultDetail.withId(it)) },
        onNavigate = tabNavigate,
        onBack = { navController.popBackStack() },
    )
}

@Composable
fun VaultDetailDestination(navController: NavHostController) {
    // Without an investmentId argument the screen receives 0.
    VaultDetailScreen(
        investmentId = navController.currentBackStackEntry?.arguments?.getInt("investmentId") ?: 0,
        onBack = { navController.popBackStack() },
    )
}

@Composable
fun WalletDestination(tabNavigate: (String) -> Unit, navController: NavHostController) {
    WalletScreen(
        onAddMoney = { navController.navigate(Screen.Deposit.route) },
        onWithdraw = { navController.navigate(Screen.Withdraw.route) },
        onHistory = { navController.navigate(Screen.History.route) },
        onNavigate = tabNavigate,
        onBack = { navController.popBackStack() },
    )
}

@Composable
fun DepositDestination(navController: NavHostController) {
    DepositScreen(
        onSuccess = {
            navController.navigate(Screen.PaymentSuccess.route) { popUpTo(Screen.Deposit.route) { inclusive = true } }
        },
        onBack = { navController.popBackStack() },
    )
}

@Composable
fun PaymentSuccessDestination(navController: NavHostController) {
    PaymentSuccessScreen(
        onHome = { navController.navigate(Screen.Home.route) { popUpTo(Screen.Home.route) { inclusive = true } } },
        onHistory = { navController.navigate(Screen.History.route) { popUpTo(Screen.Home.route) } },
    )
}

@Composable
fun WithdrawDestination(navController: NavHostController) {
    // Payout setup and PIN setup are each pushed above Withdraw, so finishing either one with
    // popBackStack returns to the withdrawal form.
    WithdrawScreen(
        onAddPayout = { navController.navigate(Screen.AddPayoutMethod.route) },
        onSetPaymentPin = { navController.navigate(Screen.SetPaymentPin.route) },
        onBack = { navController.popBackStack() },
    )
}

@Composable
fun PayoutMethodsDestination(navController: NavHostController) {
    PayoutMethodsScreen(
        onAdd = { navController.navigate(Screen.AddPayoutMethod.route) },
        onBack = { navController.popBackStack() },
    )
}

@Composable
fun AddPayoutMethodDestination(navController: NavHostController) {
    // Saving and Back both pop, returning to whichever screen opened it, Withdraw or Payout
    // Methods.
    AddPayoutMethodScreen(onSaved = { navController.popBackStack() }, onBack = { navController.popBackStack() })
}

@Composable
fun ReferralDestination(navController: NavHostController) {
    ReferralScreen(onBack = { navController.popBackStack() })
}

@Composable
fun ProfileDestination(tabNavigate: (String) -> Unit, navController: NavHostController) {
    // Only logout clears the stack. Every other entry is pushed above Profile, which is what lets
    // PersonalInfoDestination find Profile's back stack entry.
    ProfileScreen(
        onNavigate = tabNavigate,
        onSettings = { navController.navigate(Screen.Settings.route) },
        onPersonalInfo = { navController.navigate(Screen.PersonalInfo.route) },
        onBankDetails = { navController.navigate(Screen.PayoutMethods.route) },
        onSecurity = { navController.navigate(Screen.SecurityPin.route) },
        onSupport = { navController.navigate(Screen.Support.route) },
        onAbout = { navController.navigate(Screen.About.route) },
        onReferral = { navController.navigate(Screen.Referral.route) },
        onLogout = { navController.navigateClearing(Screen.SignIn.route) },
    )
}

@Composable
fun PersonalInfoDestination(navController: NavHostController) {
    // The screen calls onSaved and then onBack: Profile, below it, reloads its header.
    val profile = hiltViewModel<ProfileViewModel>(remember { navController.getBackStackEntry(Screen.Profile.route) })
    PersonalInfoScreen(onBack = { navController.popBackStack() }, onSaved = { profile.loadProfile() })
}

@Composable
fun SupportDestination(navController: NavHostController) {
    SupportScreen(onBack = { navController.popBackStack() })
}

@Composable
fun AboutDestination(navController: NavHostController) {
    AboutScreen(onBack = { navController.popBackStack() })
}

@Composable
fun SecurityPinDestination(navController: NavHostController) {
    // Setting, changing and recovering the PIN each push a screen above this one, and those
    // screens' Done and Back callbacks pop back to it.
    SecurityPinScreen(
        onSetPin = { navController.navigate(Screen.SetPaymentPin.route) },
        onChangePin = { navController.navigate(Screen.ChangePaymentPin.route) },
        onForgotPin = { navController.navigate(Screen.ForgotPaymentPin.route) },
        onBack = { navController.popBackStack() },
    )
}

@Composable
fun SetPaymentPinDestination(navController: NavHostController) {
    SetPaymentPinScreen(onDone = { navController.popBackStack() }, onBack = { navController.popBackStack() })
}

@Composable
fun ChangePaymentPinDestination(navController: NavHostController) {
    ChangePaymentPinScreen(onDone = { navController.popBackStack() }, onBack = { navController.popBackStack() })
}

@Composable
fun ForgotPaymentPinDestination(navController: NavHostController) {
    ForgotPaymentPinScreen(onBack = { navController.popBackStack() })
}

@Composable
fun SettingsDestination(navController: NavHostController) {
    SettingsScreen(onBack = { navController.popBackStack() })
}

@Composable
fun HistoryDestination(tabNavigate: (String) -> Unit, navController: NavHostController) {
    // tabNavigate lets History switch tabs, while Back pops to whatever opened it, such as Wallet
    // or Payment Success.
    HistoryScreen(onNavigate = tabNavigate, onBack = { navController.popBackStack() })
}

@Composable
fun NotificationsDestination(navController: NavHostController) {
    NotificationsScreen(onBack = { navController.popBackStack() })
}

@Composable
fun RewardsDestination(navController: NavHostController) {
    RewardsScreen(onBack = { navController.popBackStack() })
}
