/*
 * Drives the profile area end to end through the Compose UI of a launched MainActivity against the
 * test server: menu navigation and logout, the update check and APK download, personal details,
 * payment PIN set, change and reset, the biometric unlock switch, and the support and about
 * screens. ServerRule is ordered before the compose rule so the server, base URL property and
 * keystore exist before any activity starts. Each test signs up and signs in through the UI with
 * openProfile, then acts through the shared helpers and checks the result on screen and in the
 * server's user record, the secure token store or the biometric preferences.
 */
package com.valnevia

import android.app.Application
import android.app.DownloadManager
import android.os.Environment
import android.os.Looper
import java.io.File
import java.time.Duration
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.valnevia.data.local.BiometricPreferences
import com.valnevia.data.local.SecureTokenStore
import com.valnevia.data.remote.ApiUrls
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

/** Jobs 18-23: profile, personal info, payment PIN, settings, support and about. */
@RunWith(RobolectricTestRunner::class)
class ProfileFlowTest {
    /**
     * Order 0 runs ServerRule's setup first, so the base URL is set before the compose rule and
     * any launched activity use it.
     */
    @get:Rule(order = 0)
    val api = ServerRule()

    @get:Rule(order = 1)
    val ui = createEmptyComposeRule()

    /**
     * A getter because server is lateinit and only assigned in ServerRule.before, after this class
     * is constructed.
     */
    private val server get() = api.server
    private val email = "asha@example.com"
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Every test starts here; waiting for the user's full name proves the profile loaded from the
     * server.
     */
    private fun openProfile() {
        api.signUp(email, "9876543210")
        ui.startSignedIn(api)
        ui.click("Profile")
        ui.waitForText("Asha Rao")
    }

    /**
     * Screens share a toolbar back arrow found by its content description.
     */
    private fun back() = ui.onNodeWithContentDescription("Back").performClick()

    /** Flips the biometric switch once it takes input again (it is off while a toggle is processed). */
    private fun flipBiometricSwitch() {
        // The biometric switch is the fifth toggleable node on Settings; adding or reordering
        // switches above it changes this index.
        val switch = ui.onAllNodes(isToggleable())[4]
        // The 15 second cap makes a stuck toggle fail the test instead of hanging it.
        ui.waitUntil(15_000) { switch.fetchSemanticsNode().config.getOrNull(SemanticsProperties.Disabled) == null }
        switch.performClick()
    }

    private fun answerPrompt() {
        // The prompt shows asynchronously after the switch flips; answering before it exists would
        // find no session.
        ui.waitUntil(15_000) { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
    }

    @Test
    fun menuOpensEachScreenAndLogoutEndsTheSession() {
        openProfile()
        // Each pair is a menu row and text proving its screen opened; waiting for the KYC line
        // after Back makes sure the next row is clicked on the profile screen.
        listOf(
            "Personal Info" to "Save changes", "Bank Details" to "Payout Methods", "Referral" to "Invite & Earn",
            "Security & PIN" to "Payment PIN", "Settings" to "Preferences",
            "Support" to "Reach us on your preferred channel.", "About" to "About ValneVia",
        ).forEach { (row, shows) ->
            ui.click(row)
            ui.waitForText(shows)
            back()
            ui.waitForText("KYC: Pending")
        }
        ui.click("Logout")
        ui.waitForText("Are you sure you want to logout?")
        // The dialog's confirm button shares the Logout label with the menu row behind it, so the
        // last clickable match is taken.
        ui.onAllNodes(hasText("Logout") and hasClickAction()).onLast().performClick()
        ui.waitForText("Welcome Back!")
        // Logout must clear the stored access token, not just show the sign in screen.
        assertNull(SecureTokenStore(app).getAccessToken())
    }

    @Test
    fun checkForUpdatesReportsEachOutcome() {
        openProfile()
        // The server's latest version code drives the outcome: 1 gives up to date, null a plain
        // update check notice, and 7 an offered update.
        server.latestVersionCode = 1
        ui.click("Check for updates")
        ui.waitForText("You're up to date")
        ui.click("OK")
        server.latestVersionCode = null
        ui.click("Check for updates")
        ui.waitForText("Update check")
        ui.click("OK")
        server.latestVersionCode = 7
        ui.click("Check for updates")
        ui.waitForText("Update available")
        // An APK left by an earlier update must not stand in for the new one.
        val stale = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "valnevia-update.apk").apply { writeText("old") }
        // Download must delete the stale file and enqueue exactly one DownloadManager request for
        // the APK URL.
        ui.click("Download")
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        waitFor { downloads.requestCount == 1 }
        assertEquals(ApiUrls.valneviaAndroidApkUrl(), shadowOf(downloads.getRequest(0)).uri.toString())
        ui.waitForText("Download started. Open the notification when it completes to install.")
        assertFalse(stale.exists())
        // The APK URL is built from the runtime base URL set by ServerRule, so it follows the test
        // server.
        assertEquals(server.baseUrl + "api/v1/info/valnevia-android.apk", ApiUrls.valneviaAndroidApkUrl())
        // With the server stopped the check must report failure rather than hang or reuse the last
        // answer.
        server.stop()
        ui.click("Check for updates")
        ui.waitForText("Update check failed")
    }

    @Test
    fun personalInfoSavesNamesAndMobile() {
        openProfile()
        ui.click("Personal Info")
        ui.waitForText("asha@example.com")
        // Dropping one digit leaves a nine-digit mobile, which must disable Save.
        ui.node("9876543210").performTextReplacement("987654321")
        ui.node("Save changes").assertIsNotEnabled()
        ui.node("987654321").performTextReplacement("9988776655")
        // The first name field is found by its current text and replaced.
        ui.node("Asha").performTextReplacement("Asha K")
        ui.click("Save changes")
        ui.waitForText("Asha K Rao")
        val user = server.user(email)
        // The server record, not just the screen, must hold the new first name and mobile.
        assertEquals("Asha K" to "9988776655", user.firstName to user.mobile)
    }

    @Test
    fun paymentPinIsSetChangedAndReset() {
        openProfile()
        ui.click("Security & PIN")
        ui.waitForText("Set payment PIN")
        ui.click("Set payment PIN")
        ui.click("Send code")
        ui.waitForText("Code from email")
        // The emailed code is read from the server's record of codes of kind pin, as the user
        // would read it from mail.
        ui.typeInto("Code from email", server.lastCode(email, "pin")!!)
        ui.typeInto("New PIN (4-6 digits)", "1357")
        ui.click("Set PIN")
        ui.waitForText("Your payment PIN is set.")
        assertEquals("1357", server.user(email).paymentPin)

        ui.click("Change payment PIN")
        // A wrong current PIN must be refused with the server's message before the right one
        // succeeds.
        ui.typeInto("Current PIN", "0000")
        ui.typeInto("New PIN (4-6 digits)", "2468")
        ui.click("Change PIN")
        ui.waitForText("Current PIN is incorrect.")
        ui.node("Current PIN").performTextReplacement("1357")
        ui.click("Change PIN")
        ui.waitForText("Your payment PIN is set.")
        assertEquals("2468", server.user(email).paymentPin)

        // Reset uses a fresh emailed code in place of the current PIN and replaces the PIN again.
        ui.click("Forgot payment PIN")
        ui.click("Send reset code")
        ui.waitForText("Code from email")
        ui.typeInto("Code from email", server.lastCode(email, "pin")!!)
        ui.typeInto("New PIN (4-6 digits)", "9753")
        ui.click("Reset PIN")
        ui.waitForText("Payment PIN updated.")
        assertEquals("9753", server.user(email).paymentPin)
    }

    @Test
    fun settingsTurnBiometricUnlockOnAndOffOrExplainWhyNot() {
        // No hardware first: flipping the switch must explain why instead of prompting.
        setBiometricHardware(false)
        openProfile()
        ui.click("Settings")
        ui.waitForText("Fingerprint / Face Unlock")
        flipBiometricSwitch()
        ui.waitForText("This device does not support biometric authentication.")
        ui.click("OK")

        val sensor = Shadow.extract<ShadowBiometricManager>(app.getSystemService(android.hardware.biometrics.BiometricManager::class.java))
        // Hardware present but nothing enrolled gives the enrolment hint, dismissed with Cancel.
        sensor.setAuthenticatorType(android.hardware.biometrics.BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED)
        flipBiometricSwitch()
        ui.waitForText("Set up fingerprint or face unlock in your phone settings, then try again.")
        ui.click("Cancel")

        // Clearing the forced authenticator result and turning hardware on lets a real prompt
        // appear.
        sensor.setAuthenticatorType(0)
        setBiometricHardware(true)
        flipBiometricSwitch()
        answerPrompt()
        // The preference is written only after the prompt succeeds, so this polls until it reads
        // true.
        waitFor { runBlocking { BiometricPreferences(app).isBiometricUnlockEnabled() } }
        // The finished prompt's fragment goes away on a delay before another prompt can show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        // Turning unlock off also requires authentication before the preference goes false.
        flipBiometricSwitch()
        answerPrompt()
        waitFor { !runBlocking { BiometricPreferences(app).isBiometricUnlockEnabled() } }
    }

    @Test
    fun supportOpensChannelsAndAboutShowsItsSections() {
        openProfile()
        ui.click("Support")
        ui.click("WhatsApp")
        // The first channel opens an external activity with the expected URL rather than a screen
        // in the app.
        assertEquals("https://wa.me/910000000000", shadowOf(app).nextStartedActivity.dataString)
        // Robolectric now resolves intents only against known activities, so the next channel
        // finds no app and the screen must say so.
        shadowOf(app).checkActivities(true)
        ui.click("Telegram")
        ui.waitForText("No app found to open Telegram")
        back()
        ui.click("About")
        // Each About section body and the version text must be present; the node helper scrolls
        // lazy lists to reach them.
        listOf(R.string.about_intro_body, R.string.about_signal_body, R.string.about_market_body, R.string.about_data_body,
            R.string.about_disclaimer_body, R.string.about_version_value).forEach { ui.node(app.getString(it)).assertExists() }
        // Step text may match more than one node, so only its presence is checked.
        assertTrue(ui.onAllNodes(hasText(app.getString(R.string.about_step_1))).fetchSemanticsNodes().isNotEmpty())
    }
}
