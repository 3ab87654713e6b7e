package com.valnevia.stubs

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import com.valnevia.MainActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Start command (the README's): Robolectric is the Android host. Launches MainActivity as a
 * launcher tap would, waits for the splash to route, prints the texts of the screen it reaches and
 * saves a PNG of it (system property "start.png", default target/start-screen.png). The app talks to
 * an in-process ApiServer.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val server = ApiServer().start()

    init {
        FakeAndroidKeyStore.install()
        System.setProperty("valnevia.api.base_url", server.baseUrl)
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // Wait until the splash's tagline is gone: Sign in, where a start with no session lands, lacks it.
        rule.waitUntil(15_000) { rule.onAllNodesWithText("Smart Wealth. Secure Future.").fetchSemanticsNodes().isEmpty() }
        rule.waitForIdle()
        val texts = rule.onRoot(useUnmergedTree = true).fetchSemanticsNode().let { root ->
            generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
                .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") }
                .toList()
        }
        println("Screen texts:")
        texts.forEach { println("  $it") }
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val out = File(System.getProperty("start.png") ?: "target/start-screen.png")
        out.parentFile?.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${out.absolutePath}")
        server.stop()
    }
}
