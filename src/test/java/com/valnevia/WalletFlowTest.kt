/*
 * Exercises the wallet screens through the UI against the test server: balances and recent
 * transactions, deposits with a picked screenshot and UTR, copying the USDT address, withdrawals
 * gated by a payout method and payment PIN, history cancel and pull to refresh, and payout method
 * toggle and delete. Setup the UI path does not cover, such as credits, PINs, payout methods or
 * withdrawals made behind the screen, goes straight to the server object or through Retrofit APIs
 * built by ServerRule with a fresh token. Results are checked on screen and in the server's
 * transactions and user balances.
 */
package com.valnevia

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ApplicationProvider
import com.valnevia.data.remote.api.ValneViaUserApi
import com.valnevia.data.remote.dto.PayoutMethodCreateRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 13-17: wallet, deposits, withdrawals, history and payout methods. */
@RunWith(RobolectricTestRunner::class)
class WalletFlowTest {
    /**
     * Order 0 starts the server and sets the base URL before the compose rule and any activity use
     * it.
     */
    @get:Rule(order = 0)
    val api = ServerRule()

    @get:Rule(order = 1)
    val ui = createEmptyComposeRule()

    private val server get() = api.server
    private val email = "asha@example.com"

    /**
     * Each call signs in again over HTTP for a fresh token, so it works at any point in a test.
     */
    private fun userApi() = api.api(ValneViaUserApi::class.java, api.token(email))

    @Test
    fun walletShowsBalancesSummaryAndRecentTransactions() {
        api.signUp(email, "9876543210")
        // Two credits in two currencies create two transactions, which is why exactly two Success
        // labels are expected below.
        server.credit(email, 3000.0, "INR")
        server.credit(email, 12.5, "USDT")
        ui.startSignedIn(api)
        ui.click("Wallet")
        ui.waitForText("Available Balance")
        // INR shows with the rupee sign and two decimals, USDT with four decimals and its code.
        ui.waitForText("₹3000.00")
        ui.waitForText("12.5000 USDT")
        ui.node("Deposited").assertExists()
        // This counts Success nodes across the whole screen, so any other successful row shown
        // would change it.
        assertEquals(2, ui.onAllNodesWithText("Success").fetchSemanticsNodes().size)
        ui.click("See all")
        ui.waitForText("Transaction History")
    }

    /** Signs in, opens Add money for ₹1000 and picks a screenshot ([removed]: one deleted first). */
    private fun openDepositAndPickScreenshot(removed: Boolean = false) {
        api.signUp(email, "9876543210")
        // The scenario is kept so the image picker's result can be delivered to its activity.
        val scenario = ui.startSignedIn(api)
        ui.click("Add Money")
        ui.waitForText("valnevia@upi")
        // The preset sets the amount later checked on the server as 1000.
        ui.click("₹1000")
        ui.click("Select screenshot from gallery")
        scenario.pickImage(removed)
    }

    @Test
    fun depositCreatesItThenUploadsTheScreenshot() {
        openDepositAndPickScreenshot()
        ui.waitForText("Screenshot selected · change")
        // INR needs the UTR before Submit turns on.
        ui.node("I've paid — Submit").assertIsNotEnabled()
        ui.typeInto("UTR / Transaction reference", "UTR123456")
        ui.click("I've paid — Submit")
        ui.waitForText("Payment Submitted!")
        // single fails if the deposit was sent twice or not at all; a non-null screenshot shows
        // the upload after creation also ran.
        val tx = server.transactions.single { it.type == "deposit" }
        assertEquals(1000.0, tx.amount, 0.0)
        assertEquals("UTR123456", tx.utr)
        assertNotNull(tx.screenshot)
        ui.click("View History")
        // The new deposit appears in history with its UTR and a processing status.
        ui.waitForText("UTR: UTR123456")
        ui.node("Processing").assertExists()
    }

    @Test
    fun depositWhoseScreenshotWasRemovedIsKeptWithoutIt() {
        // The picked file is deleted before the result arrives, so the upload has nothing to read.
        openDepositAndPickScreenshot(removed = true)
        ui.typeInto("UTR / Transaction reference", "UTR123456")
        ui.click("I've paid — Submit")
        // Creation comes before the upload, so the deposit exists even though the upload cannot
        // send a file.
        waitFor { server.transactions.any { it.type == "deposit" } }
        // Submit turning enabled again marks the end of the submit work; only then is the missing
        // screenshot checked.
        ui.waitUntil(15_000) { runCatching { ui.node("I've paid — Submit").assertIsEnabled() }.isSuccess }
        ui.waitForIdle()
        // The deposit stays on the server without a screenshot instead of being rolled back.
        assertNull(server.transactions.single { it.type == "deposit" }.screenshot)
        ui.onNodeWithContentDescription("Back").performClick()
        // Back still returns to Home after the failed upload.
        ui.waitForText("Hello, Asha 👋")
    }

    @Test
    fun usdtTabShowsTheAddressAndCopiesIt() {
        api.signUp(email, "9876543210")
        ui.startSignedIn(api)
        ui.click("Add Money")
        ui.click("USDT / TRC20")
        ui.waitForText("Network: TRC20")
        // Copy must place the address shown on the tab onto the system clipboard.
        ui.onNodeWithContentDescription("Copy").performClick()
        val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)!!
        assertEquals("TVaLneViaTreasury7xQ9mJ2kP4rS8wD5nB3cF6", clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun withdrawAsksForMethodAndPinThenLocksTheAmount() {
        api.signUp(email, "9876543210")
        server.credit(email, 2000.0, "INR")
        ui.startSignedIn(api)
        ui.click("Withdraw")
        // With no payout method and no PIN the screen shows both requirements instead of the form.
        ui.waitForText("No payout method yet")
        ui.node("Payment PIN required").assertExists()
        ui.click("Add payout method")
        ui.waitForText("Add Payout Method")
        ui.click("UPI")
        ui.typeInto("UPI ID e.g. name@bank", "asha.upi")
        ui.typeInto("UPI holder name", "Asha Rao")
        // A UPI ID without a handle keeps Save disabled; the next typing appends the handle to the
        // same field.
        ui.node("Save").assertIsNotEnabled()
        ui.typeInto("UPI ID e.g. name@bank", "@okbank")
        ui.click("Save")
        ui.waitForText("asha.upi@okbank")
        // The PIN is set on the server record directly, skipping the PIN screens covered
        // elsewhere.
        server.user(email).paymentPin = "2468"
        ui.onNodeWithContentDescription("Back").performClick()
        ui.click("Withdraw")
        ui.waitForText("Payment PIN (4-6 digits)")
        // Withdrawing 500 from 2000 INR; a wrong PIN is refused with the server's message before
        // the right one.
        ui.typeInto("Amount (₹)", "500")
        ui.typeInto("Payment PIN (4-6 digits)", "1111")
        ui.click("Request Withdrawal")
        ui.waitForText("Incorrect payment PIN.")
        ui.node("Payment PIN (4-6 digits)").performTextReplacement("2468")
        ui.click("Request Withdrawal")
        ui.waitForText("Hello, Asha 👋")
        // Success moves the amount from available into locked: 2000 − 500 = 1500 available and 500
        // locked.
        assertEquals(1500.0, server.user(email).balance["INR"]!!, 0.0)
        assertEquals(500.0, server.user(email).locked["INR"]!!, 0.0)
    }

    @Test
    fun historyCancelsAProcessingWithdrawalAndRefreshesOnPull() {
        api.signUp(email, "9876543210")
        server.credit(email, 1000.0, "INR")
        server.user(email).paymentPin = "2468"
        val users = userApi()
        // A payout method and a 400 INR withdrawal are created over the API, so history opens with
        // one processing withdrawal to cancel.
        val method = runBlocking { users.addPayoutMethod(PayoutMethodCreateRequest("upi", upi_vpa = "a@ok", upi_holder_name = "Asha")) }.data!!
        ui.startSignedIn(api)
        runBlocking {
            api.api(com.valnevia.data.remote.api.ValneViaWalletApi::class.java, api.token(email))
                .createWithdrawal(com.valnevia.data.remote.dto.WithdrawalRequest(400.0, "INR", method.id, "2468"))
        }
        ui.click("History")
        ui.waitForText("✕ Cancel Request")
        ui.click("✕ Cancel Request")
        ui.waitForText("Cancel Withdrawal?")
        ui.click("Cancel It")
        ui.waitForText("Cancelled")
        // Cancelling releases the 400 INR lock back to the balance, restoring the full 1000.
        assertEquals(1000.0, server.user(email).balance["INR"]!!, 0.0)

        // A deposit made behind the screen only shows once the history refreshes.
        runBlocking {
            api.api(com.valnevia.data.remote.api.ValneViaWalletApi::class.java, api.token(email))
                .createDeposit(com.valnevia.data.remote.dto.DepositRequest(250.0, "INR", "UTR9"))
        }
        // Swiping down on the scrollable list triggers pull to refresh.
        ui.onNode(hasScrollAction()).performTouchInput { swipeDown() }
        ui.waitForText("UTR: UTR9")
    }

    @Test
    fun payoutMethodsToggleAndDelete() {
        api.signUp(email, "9876543210")
        ui.startSignedIn(api)
        ui.click("Profile")
        ui.click("Bank Details")
        ui.waitForText("No payout methods yet")
        // The method is added over the API while the screen is open, so the screen is left and
        // reopened to list it.
        runBlocking { userApi().addPayoutMethod(PayoutMethodCreateRequest("bank", "HDFC Savings", "123456789012", "Asha Rao", "HDFC0001234")) }
        ui.onNodeWithContentDescription("Back").performClick()
        ui.click("Bank Details")
        // The account number shows masked to its last four digits.
        ui.waitForText("•••• 9012 · HDFC0001234")
        // The only toggle flips the method inactive; waitFor polls the API until no method is
        // active.
        ui.onNode(isToggleable()).performClick()
        waitFor { runBlocking { userApi().listPayoutMethods() }.data!!.none { it.is_active } }
        ui.click("Delete")
        ui.waitForText("No payout methods yet")
        // Delete must remove the method on the server too, not just from the list.
        assertFalse(runBlocking { userApi().listPayoutMethods() }.data!!.isNotEmpty())
    }
}
