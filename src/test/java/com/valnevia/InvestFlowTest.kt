/*
 * Runs the investing journeys through the UI after ui.startSignedIn. These cover Home's balance,
 * banners and empty vault state, investing from the wallet with its minimum and return preview,
 * paying by QR with a screenshot, and adding a screenshot later from Vaults. openStarterPlan is
 * the shared path from Earn to the Starter Vault amount screen and must follow sign-in.
 * enterAmount types into the one text field there and appends to what it already holds. Server
 * state is seeded through api.server before launch and checked there afterwards.
 */
package com.valnevia

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 7-12: Home, Earn, investing from the wallet or by QR, Vaults and a vault's detail. */
@RunWith(RobolectricTestRunner::class)
class InvestFlowTest {
    @get:Rule(order = 0)
    val api = ServerRule()

    @get:Rule(order = 1)
    val ui = createEmptyComposeRule()

    private val server get() = api.server

    private fun openStarterPlan() {
        ui.click("Earn")
        ui.waitForText("Starter Vault")
        ui.node("⚡  Invest Now").performClick()
        ui.waitForText("Enter Amount (INR)")
    }

    /**
     * onNode fails unless exactly one editable field is on screen.
     */
    private fun enterAmount(amount: String) = ui.onNode(hasSetTextAction()).performTextInput(amount)

    @Test
    fun homeShowsUserBalancesBannersAndOnlyEarningVaults() {
        api.signUp("asha@example.com", "9876543210")
        server.credit("asha@example.com", 5000.0, "INR")
        // The banner is added straight to the server's list before launch so Home can show it.
        server.banners += mapOf("id" to 1, "title" to "Diwali Bonus", "subtitle" to "Extra 1% this week", "emoji" to "🪔", "sort_order" to 0)
        ui.startSignedIn(api)
        ui.waitForText("₹5000.00")
        ui.waitForText("Diwali Bonus")
        // Asha has no investment yet, so Home shows the empty-vaults text.
        ui.waitForText("No active vaults. Start one on Earn.")
        ui.click("Alerts")
        ui.waitForText("Notifications")
    }

    @Test
    fun investFromWalletLowersBalanceAndShowsActiveVault() {
        api.signUp("asha@example.com", "9876543210")
        server.credit("asha@example.com", 2000.0, "INR")
        ui.startSignedIn(api)
        openStarterPlan()
        // 6% over 30 days, compounded daily.
        ui.waitForText("0.194%")
        enterAmount("400")
        // Below the plan's ₹500 minimum the button stays off.
        ui.node("Invest & Deduct from Wallet").assertIsNotEnabled()
        // The field appends, so 400 followed by 0 reads 4000 (₹4,000.00), and the button is still
        // off at that amount.
        enterAmount("0")
        ui.waitForText("₹4,000.00")
        ui.node("Invest & Deduct from Wallet").assertIsNotEnabled()
        ui.onNode(hasSetTextAction()).performTextClearance()
        enterAmount("500")
        // ₹530.00 is ₹500 plus the plan's 6%.
        ui.waitForText("₹530.00")
        ui.click("Invest & Deduct from Wallet")
        ui.waitForText("My Vaults")
        ui.waitForText("Active")
        // 2000 credited minus 500 invested leaves 1500 on the server.
        assertEquals(1500.0, server.user("asha@example.com").balance["INR"]!!, 0.001)
        ui.click("Starter Vault")
        ui.waitForText("Financials")
        ui.node("Terms").assertExists()
    }

    @Test
    fun investByQrUploadsScreenshotAndAwaitsReview() {
        api.signUp("asha@example.com", "9876543210")
        val scenario = ui.startSignedIn(api)
        openStarterPlan()
        enterAmount("600")
        ui.click("Deposit via QR / Transfer")
        ui.click("Proceed to Pay")
        ui.waitForText("valnevia@upi")
        ui.click("Select screenshot from gallery")
        scenario.pickImage()
        ui.waitForText("Screenshot selected · change")
        ui.click("Submit Payment Proof")
        ui.waitForText("View History")
        val inv = server.investments.single()
        // The QR path stores the screenshot but leaves the investment awaiting payment rather than
        // active.
        assertTrue(inv.screenshot != null && inv.paymentStatus == "awaiting_payment")
        ui.click("Back to Home")
        ui.click("Vaults")
        ui.waitForText("Awaiting payment")
        ui.waitForText("Payment screenshot is pending review")
    }

    @Test
    fun vaultsOfferUploadOnlyForUnpaidQrVaults() {
        api.signUp("asha@example.com", "9876543210")
        val scenario = ui.startSignedIn(api)
        openStarterPlan()
        enterAmount("700")
        ui.click("Deposit via QR / Transfer")
        ui.click("Proceed to Pay")
        ui.waitForText("Complete Payment")
        // Backing out of payment without uploading leaves an unpaid QR vault, which Vaults then
        // offers to complete.
        ui.onNodeWithContentDescription("Back").performClick()
        ui.waitForText("Starter Vault")
        ui.click("Vaults")
        ui.waitForText("Add payment screenshot")
        ui.click("Starter Vault")
        ui.click("Upload payment screenshot")
        // With removed = true the pick fails and Could not read image is shown, and the vault
        // still offers an upload.
        scenario.pickImage(removed = true)
        ui.waitForText("Could not read image")
        ui.onNodeWithContentDescription("Back").performClick()
        ui.click("Add payment screenshot")
        scenario.pickImage()
        ui.waitForText("Payment screenshot is pending review")
        // After a successful upload, no vault offers Add payment screenshot any more.
        assertEquals(0, ui.onAllNodesWithText("Add payment screenshot").fetchSemanticsNodes().size)
    }
}
