package com.valnevia

import android.hardware.biometrics.BiometricManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import java.io.File
import org.robolectric.Shadows.shadowOf
import coil.Coil
import com.valnevia.data.local.BiometricPreferences
import com.valnevia.stubs.ApiServer
import com.valnevia.stubs.FakeAndroidKeyStore
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import org.junit.rules.ExternalResource
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager

/** Starts the stand-in API server and points the app's base URL at it, before the app starts. */
class ServerRule : ExternalResource() {
    lateinit var server: ApiServer

    override fun before() {
        FakeAndroidKeyStore.install()
        server = ApiServer().start()
        System.setProperty("valnevia.api.base_url", server.baseUrl)
        // Coil's image loader and DataStore instances outlive a test in Robolectric's sandbox:
        // each test gets its app's own loader, and starts with the lock off.
        Coil.reset()
        runBlocking { BiometricPreferences(ApplicationProvider.getApplicationContext()).setBiometricUnlockEnabled(false) }
    }

    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()

    /** Starts MainActivity as the launcher would; closed when the test ends. */
    fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java).also { scenarios += it }

    override fun after() {
        scenarios.forEach { it.close() }
        server.stop()
        System.clearProperty("valnevia.api.base_url")
    }

    private fun post(path: String, json: String, token: String? = null): JSONObject {
        val request = Request.Builder().url(server.baseUrl + "api/v1/valnevia/" + path)
            .post(json.toRequestBody("application/json".toMediaType()))
            .apply { token?.let { header("Authorization", "Bearer $it") } }.build()
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    /** Signs up over HTTP as the app would; verified unless told otherwise. Returns the email. */
    fun signUp(email: String, mobile: String, verified: Boolean = true, password: String = "secret1",
               first: String = "Asha", referral: String? = null): String {
        post("auth/signup", JSONObject(mapOf("email" to email, "first_name" to first, "last_name" to "Rao",
            "mobile" to mobile, "password" to password, "referral_code" to referral)).toString())
        if (verified) post("auth/verify-email", JSONObject(mapOf("email" to email, "otp" to server.lastCode(email, "verify"))).toString())
        return email
    }

    /** An API interface as the app builds it, on this server, signed in with [token]. */
    fun <T> api(type: Class<T>, token: String?): T = Retrofit.Builder().baseUrl(server.baseUrl)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().apply { token?.let { header("Authorization", "Bearer $it") } }.build())
        }.build())
        .addConverterFactory(GsonConverterFactory.create()).build().create(type)

    fun token(email: String, password: String = "secret1"): String =
        post("auth/signin", JSONObject(mapOf("login" to email, "password" to password)).toString())
            .getJSONObject("data").getString("access_token")
}

fun ComposeTestRule.waitForText(text: String, timeoutMs: Long = 15_000) =
    waitUntil(timeoutMs) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

/** The node with [text], scrolled into view when it sits in a scrolling column. */
fun ComposeTestRule.node(text: String): SemanticsNodeInteraction {
    if (onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()) {
        // Not composed yet: scroll the lazy lists towards it.
        val lists = onAllNodes(hasScrollAction())
        lists.fetchSemanticsNodes().indices.forEach { runCatching { lists[it].performScrollToNode(hasText(text)) } }
    }
    return onAllNodesWithText(text).onFirst().also { n -> runCatching { n.performScrollTo() } }
}

fun ComposeTestRule.typeInto(label: String, text: String) = node(label).performTextInput(text)

/** Clicks [text] once it is enabled (a button stays off while its screen loads). */
fun ComposeTestRule.click(text: String) {
    waitUntil(15_000) { node(text).fetchSemanticsNode().config.getOrNull(SemanticsProperties.Disabled) == null }
    node(text).performClick()
}

/** From the Sign in screen to Home, as a user types it. */
fun ComposeTestRule.signIn(login: String, password: String = "secret1") {
    waitForText("Welcome Back!")
    typeInto("Email or Phone", login)
    typeInto("Password", password)
    click("Sign In")
}

/** The device's biometric sensor, as Robolectric's shadow reports it. */
fun setBiometricHardware(available: Boolean) {
    val manager = ApplicationProvider.getApplicationContext<android.app.Application>().getSystemService(BiometricManager::class.java)
    Shadow.extract<ShadowBiometricManager>(manager).setCanAuthenticate(available)
}

/** Signs in through the Sign in screen and waits for Home. */
fun ComposeTestRule.startSignedIn(api: ServerRule, email: String = "asha@example.com") =
    api.launch().also {
        signIn(email)
        waitForText("Hello, Asha 👋")
    }

/** Answers the open image picker with a small image file, as a gallery app would; [removed] deletes it first. */
fun ActivityScenario<MainActivity>.pickImage(removed: Boolean = false) = onActivity { activity ->
    val file = File(activity.cacheDir, "screenshot.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10, 1, 2, 3)) }
    if (removed) file.delete()
    val shadow = shadowOf(activity)
    val request = shadow.nextStartedActivityForResult
    shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
}

/** Runs the main looper until [condition] holds, for view models working on Dispatchers.Main. */
fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "Condition not met in $timeoutMs ms" }
        Thread.sleep(20)
    }
}
