/*
 * Launches MainActivity with no stored token and expects the sign-in screen's heading, subtitle
 * and button within ten seconds.
 */
package com.valnevia

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import com.valnevia.stubs.FakeAndroidKeyStore
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * FakeAndroidKeyStore is installed once, before the activity rule launches MainActivity for
     * any test in the class.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun installKeyStore() = FakeAndroidKeyStore.install()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun freshStartLandsOnSignIn() {
        // The test polls for the heading and asserts the other two texts only after the heading
        // has appeared.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Welcome Back!").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Sign in to continue to ValneVia").assertIsDisplayed()
        rule.onNodeWithText("Sign In").assertIsDisplayed()
    }
}
