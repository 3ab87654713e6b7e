/*
 * Checks the app-lock rule in three ways. One test is an end-to-end launch that backgrounds the
 * activity for five minutes and expects the unlock screen. The other two drive AppLockViewModel
 * directly through lockViewModel and resumeAfter. lockViewModel seeds the token and the biometric
 * preference before it builds the view model, so each case fixes both conditions first.
 * resumeAfter calls onAppBackgrounded, advances Robolectric's clock and then calls
 * onAppForegrounded, in that order, so the advanced time is the gap the view model measures.
 */
package com.valnevia

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.valnevia.data.local.BiometricPreferences
import com.valnevia.data.local.SecureTokenStore
import com.valnevia.data.local.TokenDataStore
import com.valnevia.ui.applock.AppLockViewModel
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import android.os.Looper

/**
 * Job 6: the app locks after five minutes in the background, and only then. AppLockViewModel reads
 * System.currentTimeMillis, which Robolectric's clock drives once its package is instrumented.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.valnevia.ui.applock"])
class AppLockTest {
    /**
     * Order 0 makes ServerRule wrap the compose rule, so it is set up before the UI rule and torn
     * down after it.
     */
    @get:Rule(order = 0)
    val api = ServerRule()

    @get:Rule(order = 1)
    val ui = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun backFromFiveMinutesInBackgroundAsksToUnlock() {
        SecureTokenStore(app).saveAccessToken(api.token(api.signUp("asha@example.com", "9876543210")))
        val scenario = api.launch()
        ui.waitForText("Hello, Asha 👋")
        // Biometric unlock is turned on only once Home is showing, so any lock that follows must
        // come from the background gap.
        runBlocking { BiometricPreferences(app).setBiometricUnlockEnabled(true) }
        // Moving to CREATED stops the activity, which is how the test sends the app to the
        // background. The clock then jumps exactly five minutes before the activity resumes.
        scenario.moveToState(Lifecycle.State.CREATED)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5))
        scenario.moveToState(Lifecycle.State.RESUMED)
        ui.waitForText("Unlock ValneVia")
    }

    private fun lockViewModel(biometricOn: Boolean, token: String?): AppLockViewModel {
        // A null token clears whatever an earlier test stored, so the no-token case really starts
        // empty.
        val secure = SecureTokenStore(app).apply { if (token != null) saveAccessToken(token) else clearAccessToken() }
        runBlocking { BiometricPreferences(app).setBiometricUnlockEnabled(biometricOn) }
        // TokenDataStore wraps the SecureTokenStore just seeded, so the view model sees the token,
        // or its absence, written above.
        return AppLockViewModel(TokenDataStore(app, secure), BiometricPreferences(app))
    }

    private fun resumeAfter(vm: AppLockViewModel, minutes: Long, route: String?) {
        vm.onAppBackgrounded()
        ShadowSystemClock.advanceBy(Duration.ofMinutes(minutes))
        vm.onAppForegrounded(route)
        // Idling the main looper, sleeping and then idling again gives work started by
        // onAppForegrounded time to post back to the main thread before isLocked is read.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun authRoutesAndShortBreaksNeverLock() {
        val vm = lockViewModel(biometricOn = true, token = "t")
        // null counts as an auth route, as do a verify_email path with an address appended and the
        // unlock screen itself.
        listOf(null, "splash", "signin", "signup", "verify_email/a@b.c", "forgot_password", "biometric_unlock")
            .forEach { assertTrue(it.toString(), vm.isAuthRoute(it)) }
        assertFalse(vm.isAuthRoute("home"))
        // Four minutes is under the five-minute threshold, so the app stays unlocked even with
        // biometric on and a token. Six minutes on signin also stays unlocked because signin is an
        // auth route.
        resumeAfter(vm, 4, "home")
        assertFalse(vm.isLocked.value)
        resumeAfter(vm, 6, "signin")
        assertFalse(vm.isLocked.value)
    }

    @Test
    fun noLockWithoutBiometricOrToken() {
        val noBiometric = lockViewModel(biometricOn = false, token = "t")
        resumeAfter(noBiometric, 6, "home")
        assertFalse(noBiometric.isLocked.value)
        val noToken = lockViewModel(biometricOn = true, token = null)
        resumeAfter(noToken, 6, "home")
        assertFalse(noToken.isLocked.value)
        // The lock is expected only when all four hold: biometric is on, a token exists, the gap
        // is over five minutes and the route is not an auth route. waitFor polls for it rather
        // than asserting once.
        val both = lockViewModel(biometricOn = true, token = "t")
        resumeAfter(both, 6, "wallet")
        waitFor { both.isLocked.value }
    }
}
