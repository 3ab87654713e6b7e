/*
 * Covers referral, rewards, notifications and push handling. Most UI tests start from
 * referredInvestment, which gives the server a referral, a bonus and a notification for Asha
 * before the app opens through ui.startSignedIn. The push tests build RemoteMessage bundles with
 * push and feed them to ValneViaMessagingService. They read what was posted through Robolectric's
 * NotificationManager shadow and cancel after each message, so every check sees exactly one
 * notification. The last test checks ReferralRepository against a java.lang.reflect.Proxy that
 * returns preset ApiResponse values.
 */
package com.valnevia

import android.app.Application
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.valnevia.data.remote.api.ValneViaInvestmentApi
import com.valnevia.data.remote.api.ValneViaNotificationApi
import com.valnevia.data.remote.dto.ApiResponse
import com.valnevia.data.remote.dto.CreateInvestmentRequest
import com.valnevia.data.remote.dto.ReferralEarningDto
import com.valnevia.data.remote.dto.ReferralUserDto
import com.valnevia.data.repository.ReferralRepository
import com.valnevia.data.remote.api.ValneViaUserApi
import com.valnevia.fcm.ValneViaMessagingService
import com.valnevia.ui.referral.formatReferralJoined
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 24-28: referral, rewards, notifications, the push token and push messages. */
@RunWith(RobolectricTestRunner::class)
class EngageFlowTest {
    @get:Rule(order = 0)
    val api = ServerRule()

    @get:Rule(order = 1)
    val ui = createEmptyComposeRule()

    private val server get() = api.server
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** Asha invites Ravi, who signs up with her code and invests ₹500 from his wallet. */
    private fun referredInvestment() {
        api.signUp("asha@example.com", "9876543210")
        // Ravi signs up with Asha's referral code, and his first name is set so the referred-users
        // list can show him.
        api.signUp("ravi@example.com", "9123456780", first = "Ravi", referral = server.user("asha@example.com").referralCode)
        server.credit("ravi@example.com", 500.0, "INR")
        runBlocking {
            // Invests the whole ₹500 in plan 1 through the API with Ravi's token, without going
            // through the UI.
            api.api(ValneViaInvestmentApi::class.java, api.token("ravi@example.com")).createInvestment(CreateInvestmentRequest(1, "INR", 500.0))
        }
    }

    @Test
    fun referralShowsCodeReferredUsersAndEarnings() {
        referredInvestment()
        val code = server.user("asha@example.com").referralCode
        ui.startSignedIn(api)
        ui.click("Refer & Earn")
        ui.waitForText(code)
        ui.waitForText("Ravi Rao")
        ui.waitForText("Invested")
        // ₹15.00 against Ravi's ₹500 is 3% of it. It must appear both as Ravi's amount and as the
        // signed +₹15.00 INR earning.
        ui.waitForText("₹15.00")
        ui.waitForText("+₹15.00 INR")
        // Copy must put exactly the code on the system clipboard. Share must start a chooser whose
        // wrapped intent carries text containing the code.
        ui.onNodeWithContentDescription("Copy code").performClick()
        ui.waitForText("Copied!")
        assertEquals(code, app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
        ui.onNodeWithContentDescription("Share code").performClick()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra is deprecated on newer APIs, and this suppression covers
        // only that call.
        @Suppress("DEPRECATION")
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared.contains(code))
    }

    @Test
    fun rewardsShowEarnedOnesAndThePointsTotal() {
        referredInvestment()
        ui.startSignedIn(api)
        ui.click("Rewards")
        // Verified (50) and a friend who signed up (150).
        ui.waitForText("200")
        // Verified (50) plus a referred sign-up (150) gives 200 from exactly two earned rewards.
        // First Vault is listed but not earned, since only Ravi invested.
        assertEquals(2, ui.onAllNodes(androidx.compose.ui.test.hasText("Earned")).fetchSemanticsNodes().size)
        ui.node("First Vault").assertExists()
    }

    @Test
    fun notificationsListServerEventsAndTapMarksRead() {
        referredInvestment()
        ui.startSignedIn(api)
        ui.click("Alerts")
        ui.waitForText("Referral bonus")
        ui.click("Referral bonus")
        // single() requires Asha to have exactly one notification. waitFor keeps polling the API
        // until the tap has marked it read on the server.
        waitFor { runBlocking { api.api(ValneViaNotificationApi::class.java, api.token("asha@example.com")).getNotifications() }.data!!.single().is_read }
    }

    @Test
    fun newPushTokenIsStoredAndUploadedByTheWorker() {
        api.signUp("asha@example.com", "9876543210")
        ui.startSignedIn(api)
        // Firebase's servers would call this when the device's token changes.
        Robolectric.buildService(ValneViaMessagingService::class.java).create().get().onNewToken("device-token-1")
        // The token reaches the server only through the worker, hence the longer 20-second wait
        // for it to show in fcmTokens.
        waitFor(20_000) { "device-token-1" in server.user("asha@example.com").fcmTokens }
    }

    /**
     * Builds a bundle in the keys RemoteMessage reads: the title and body under gcm.notification
     * keys, and each data pair as a plain key. Passing title = null leaves the title out.
     */
    private fun push(vararg data: Pair<String, String>, title: String? = "Vault update"): RemoteMessage {
        val bundle = Bundle().apply {
            // How Firebase marks a message that carries a notification payload.
            putString("gcm.n.e", "1")
            title?.let { putString("gcm.notification.title", it) }
            putString("gcm.notification.body", "Your vault grew today")
            data.forEach { (k, v) -> putString(k, v) }
        }
        return RemoteMessage(bundle)
    }

    @Test
    fun pushMessagesPostOnTheirChannelAndOpenTheApp() {
        val service = Robolectric.buildService(ValneViaMessagingService::class.java).create().get()
        val manager = app.getSystemService(NotificationManager::class.java)!!
        val notifications = shadowOf(manager)
        // All four channels must exist once the service has been created, before any message
        // arrives.
        listOf("general", "investments", "wallet", "referral").forEach { assertTrue(manager.getNotificationChannel(it) != null) }
        // Each case pairs a message with its expected channel. vault_detail and invest_pay go to
        // investments, withdraw to wallet, referral to referral, and profile or no screen to
        // general. An explicit channel key wins over the screen's channel.
        val cases = listOf(
            push("screen" to "vault_detail", "entityId" to "7") to "investments",
            push("screen" to "invest_pay") to "investments",
            push("screen" to "withdraw") to "wallet",
            push("screen" to "referral") to "referral",
            push("screen" to "profile") to "general",
            push() to "general",
            push("screen" to "wallet", "channel" to "referral") to "referral",
        )
        cases.forEachIndexed { i, (message, channel) ->
            service.onMessageReceived(message)
            val posted = notifications.allNotifications.single()
            assertEquals(channel, posted.channelId)
            // Only the first case also checks high priority and a tap intent that opens
            // MainActivity with entityId 7.
            if (i == 0) {
                @Suppress("DEPRECATION")
                assertEquals(NotificationCompat.PRIORITY_HIGH, posted.priority)
                val tap = shadowOf(posted.contentIntent).savedIntent
                assertEquals(MainActivity::class.java.name, tap.component!!.className)
                assertEquals("7", tap.getStringExtra("entityId"))
            }
            // Cancelling after each case keeps allNotifications down to the one just posted, which
            // single() depends on.
            manager.cancelAll()
        }
        // No title in the notification or the data: nothing is shown.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("screen", "wallet") }))
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun tappedPushOpensTheScreenItNamesOnceHomeIsReached() {
        api.signUp("asha@example.com", "9876543210")
        server.credit("asha@example.com", 500.0, "INR")
        val vault = runBlocking {
            api.api(ValneViaInvestmentApi::class.java, api.token("asha@example.com")).createInvestment(CreateInvestmentRequest(1, "INR", 500.0))
        }.data!!.id
        // Signs in once so a token is stored, then closes that scenario. Each launch below starts
        // MainActivity from a tapped push's intent instead.
        ui.startSignedIn(api).close()
        val service = Robolectric.buildService(ValneViaMessagingService::class.java).create().get()
        val manager = app.getSystemService(NotificationManager::class.java)!!
        // tap posts a push, returns the intent saved in its content PendingIntent and cancels it,
        // so the next call again finds a single notification.
        fun tap(vararg data: Pair<String, String>): Intent {
            service.onMessageReceived(push(*data))
            return shadowOf(shadowOf(manager).allNotifications.single().contentIntent).savedIntent.also { manager.cancelAll() }
        }
        ActivityScenario.launch<MainActivity>(tap("screen" to "vault_detail", "entityId" to "$vault")).use { ui.waitForText("Vault #$vault") }
        // wallet takes no argument: the entityId is dropped and Wallet opens.
        ActivityScenario.launch<MainActivity>(tap("screen" to "wallet", "entityId" to "17", "channel" to "wallet")).use { ui.waitForText("Recent Transactions") }
        // invest_pay needs a currency too: the user stays on Home.
        ActivityScenario.launch<MainActivity>(tap("screen" to "invest_pay", "entityId" to "$vault")).use {
            ui.waitForText("Hello, Asha 👋")
            ui.waitForIdle()
            ui.node("Hello, Asha 👋").assertExists()
        }
    }

    @Test
    fun referralListsDegradeToEmptyAndDatesFormat() = runBlocking {
        val empty = ApiResponse<List<ReferralUserDto>>(true, "", null)
        val failing = ApiResponse<List<ReferralEarningDto>>(false, " ", null)
        val notificationApi = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ValneViaNotificationApi::class.java)) { _, method, _ ->
            if (method.name == "getReferralUsers") empty else failing
        } as ValneViaNotificationApi
        val repo = ReferralRepository(notificationApi, api.api(ValneViaUserApi::class.java, null))
        // Null user data becomes an empty list. The earnings failure, having a blank message,
        // surfaces as Request failed.
        assertEquals(emptyList<ReferralUserDto>(), repo.getReferralUsers().getOrThrow())
        assertEquals("Request failed", repo.getReferralEarnings().exceptionOrNull()?.message)
        // An ISO instant is shown as day, short month and year. A string that does not parse as
        // one falls back to its date part.
        assertEquals("05 Mar 2026", formatReferralJoined("2026-03-05T10:15:30Z"))
        assertEquals("2026-03-05", formatReferralJoined("2026-03-05 10:15"))
    }
}
