/*
 * Drives the sign-in flows through the UI from a fresh launch. These cover splash routing by
 * stored token and biometric setting, the unlock fallback, sign-in with good and bad passwords,
 * inline verification, sign-up with email verification, and password reset. Each test seeds its
 * state first (an account through api.signUp, a token in SecureTokenStore, the biometric
 * preference) and only then calls launch, because the splash decides from what is stored at start.
 * Codes come from api.server.lastCode, and outcomes are checked on screen and then in the stores
 * or on the server.
 */
package com.valnevia

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.valnevia.data.local.BiometricPreferences
import com.valnevia.data.local.SecureTokenStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBiometricPrompt

/** Jobs 1-5 from the app's start, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AuthFlowTest {
    @get:Rule(order = 0)
    val api = ServerRule()

    @get:Rule(order = 1)
    val ui = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val tokens get() = SecureTokenStore(app)
    private val biometric get() = BiometricPreferences(app)

    private fun launch() = api.launch()

    @Test
    fun splashWithRejectedTokenClearsItAndShowsSignIn() {
        tokens.saveAccessToken("expired-token")
        launch()
        ui.waitForText("Welcome Back!")
        // The rejected token must be gone from storage, not merely ignored on screen.
        assertNull(tokens.getAccessToken())
    }

    @Test
    fun splashWithValidTokenGoesHome() {
        tokens.saveAccessToken(api.token(api.signUp("asha@example.com", "9876543210")))
        launch()
        ui.waitForText("Hello, Asha 👋")
    }

    @Test
    fun splashWithBiometricOnAsksToUnlockThenGoesHome() {
        // Unlike the fallback test below, this test reports biometric hardware as present before
        // launch.
        setBiometricHardware(true)
        tokens.saveAccessToken(api.token(api.signUp("asha@example.com", "9876543210")))
        runBlocking { biometric.setBiometricUnlockEnabled(true) }
        launch()
        ui.waitForText("Unlock ValneVia")
        // The unlock screen can appear before a system prompt exists, so the test waits until
        // ShadowBiometricPrompt holds one before approving it.
        ui.waitUntil(5_000) { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        ui.waitForText("Hello, Asha 👋")
    }

    @Test
    fun unlockFallbackLogsOutAndTurnsBiometricOff() {
        tokens.saveAccessToken(api.token(api.signUp("asha@example.com", "9876543210")))
        runBlocking { biometric.setBiometricUnlockEnabled(true) }
        launch()
        ui.waitForText("Sign in with password")
        ui.click("Sign in with password")
        ui.waitForText("Welcome Back!")
        assertNull(tokens.getAccessToken())
        // Choosing the password path must both clear the token and switch biometric unlock off.
        assertFalse(runBlocking { biometric.isBiometricUnlockEnabled() })
    }

    @Test
    fun signInStoresTokenAndGoesHome() {
        api.signUp("asha@example.com", "9876543210")
        launch()
        ui.signIn("asha@example.com")
        ui.waitForText("Hello, Asha 👋")
        assertNotNull(tokens.getAccessToken())
    }

    @Test
    fun wrongPasswordShowsServerMessage() {
        api.signUp("asha@example.com", "9876543210")
        launch()
        ui.signIn("asha@example.com", "wrong-pass")
        // The error shown is the server's own text, and a failed sign-in stores no token.
        ui.waitForText("Invalid login or password.")
        assertNull(tokens.getAccessToken())
    }

    @Test
    fun unverifiedAccountVerifiesInlineAndSignsIn() {
        api.signUp("asha@example.com", "9876543210", verified = false)
        launch()
        // Signs in by mobile number. Because the account was created with verified = false,
        // sign-in offers verification instead of going to Home.
        ui.signIn("9876543210")
        ui.waitForText("Send verification code")
        ui.click("Send verification code")
        ui.waitForText("A new verification code was sent to your email.")
        // The !! fails the test if no verify code was recorded for that address.
        ui.typeInto("6-digit code", api.server.lastCode("asha@example.com", "verify")!!)
        ui.click("Verify & sign in")
        ui.waitForText("Hello, Asha 👋")
    }

    @Test
    fun signUpThenVerifyEmailLeadsToSignIn() {
        launch()
        ui.waitForText("Create account")
        ui.click("Create account")
        ui.waitForText("Create Account")
        ui.typeInto("Email", "ravi@example.com")
        ui.typeInto("First name", "Ravi")
        ui.typeInto("Last name", "Kumar")
        ui.typeInto("Mobile number", "9123456780")
        ui.typeInto("Password (min 6 characters)", "secret1")
        ui.click("Sign Up")
        ui.waitForText("Enter the 6-digit code we sent to ravi@example.com")
        ui.typeInto("6-digit code", api.server.lastCode("ravi@example.com", "verify")!!)
        ui.click("Verify")
        // Verification ends on the sign-in screen rather than Home, and the server must now record
        // verifiedAt.
        ui.waitForText("Welcome Back!")
        assertNotNull(api.server.user("ravi@example.com").verifiedAt)
    }

    @Test
    fun forgotPasswordSetsANewPassword() {
        api.signUp("asha@example.com", "9876543210")
        launch()
        ui.waitForText("Forgot password?")
        ui.click("Forgot password?")
        ui.typeInto("Email", "asha@example.com")
        ui.click("Send code")
        ui.waitForText("Reset password")
        ui.typeInto("6-digit code", api.server.lastCode("asha@example.com", "reset")!!)
        ui.typeInto("New password (min 6 characters)", "newpass9")
        ui.click("Reset password")
        // Signing in with the new password shows the reset took effect on the server.
        ui.signIn("asha@example.com", "newpass9")
        ui.waitForText("Hello, Asha 👋")
        assertEquals("newpass9", api.server.user("asha@example.com").password)
    }
}
