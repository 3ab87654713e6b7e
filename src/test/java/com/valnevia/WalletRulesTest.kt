/*
 * Checks, under Robolectric, how the wallet repository, the payout-method repository and the URL
 * helper behave against a server held by a JUnit rule. Each test signs up one account, builds an
 * API client with that account's token and calls repository methods directly. Failures are read
 * from the message of the exception inside each returned Result. One test changes the server's
 * deposit settings in place, so later calls in that test see the changed entry.
 */
package com.valnevia

import com.valnevia.data.remote.ValneViaApiUrls
import com.valnevia.data.remote.api.ValneViaUserApi
import com.valnevia.data.remote.api.ValneViaWalletApi
import com.valnevia.data.remote.dto.PayoutMethodCreateRequest
import com.valnevia.data.repository.PayoutMethodRepository
import com.valnevia.data.repository.WalletRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the wallet jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class WalletRulesTest {
    /**
     * As a JUnit rule, the server is set up before each test and torn down after it.
     */
    @get:Rule
    val api = ServerRule()

    @Test
    fun urlsAreRewrittenOntoTheApiHost() {
        val base = api.server.baseUrl.trimEnd('/')
        assertEquals("$base/media/qr.png", ValneViaApiUrls.normalizeHttpUrl("/media/qr.png"))
        assertEquals("$base/media/qr.png", ValneViaApiUrls.normalizeHttpUrl("media/qr.png"))
        // A URL on another host keeps only its path and query, which are moved onto the API base.
        assertEquals("$base/qr/inr.png?v=2", ValneViaApiUrls.normalizeHttpUrl("https://cdn.other.example/qr/inr.png?v=2"))
        assertEquals("$base/a.png", ValneViaApiUrls.normalizeHttpUrl("$base/a.png"))
        assertNull(ValneViaApiUrls.normalizeHttpUrl(null))
        // Blank input comes back unchanged; it is neither rewritten nor turned into null.
        assertEquals(" ", ValneViaApiUrls.normalizeHttpUrl(" "))
    }

    @Test
    fun walletRepositoryNormalisesQrAndHandlesEmptyAndMissing() = runBlocking {
        api.signUp("asha@example.com", "9876543210")
        val wallet = WalletRepository(api.api(ValneViaWalletApi::class.java, api.token("asha@example.com")))
        // The INR entry is replaced by a copy holding an absolute LAN address, so the next read
        // should come back rewritten onto the test server's base URL.
        api.server.depositInfo["INR"] = api.server.depositInfo.getValue("INR") + ("qr_image_url" to "http://10.0.0.5:9000/qr/inr.png")
        assertEquals(api.server.baseUrl + "qr/inr.png", wallet.getDepositInfo("INR").getOrThrow().qr_image_url)
        assertEquals("No deposit details for this currency.", wallet.getDepositInfo("EUR").exceptionOrNull()?.message)
        assertEquals(emptyList<Any>(), wallet.getTransactions().getOrThrow())
        // An INR deposit without a UTR fails; the deposit on the next line supplies one and
        // succeeds.
        assertEquals("UTR is required for INR deposits.", wallet.createDeposit(100.0, "INR").exceptionOrNull()?.message)
        val tx = wallet.createDeposit(100.0, "INR", "UTR1").getOrThrow()
        // An empty byte array is refused with the same message as a missing file part, while three
        // bytes are accepted.
        assertEquals("Field 'file' is required.", wallet.uploadDepositScreenshot(tx.id, ByteArray(0)).exceptionOrNull()?.message)
        assertTrue(wallet.uploadDepositScreenshot(tx.id, byteArrayOf(1, 2, 3)).isSuccess)
    }

    @Test
    fun payoutRepositoryAddsTogglesAndDeletes() = runBlocking {
        api.signUp("asha@example.com", "9876543210")
        val repo = PayoutMethodRepository(api.api(ValneViaUserApi::class.java, api.token("asha@example.com")))
        assertEquals(emptyList<Any>(), repo.list().getOrThrow())
        assertEquals("Enter a valid UPI ID.", repo.add(PayoutMethodCreateRequest("upi", upi_vpa = "asha", upi_holder_name = "A")).exceptionOrNull()?.message)
        val pm = repo.add(PayoutMethodCreateRequest("upi", upi_vpa = "asha@ok", upi_holder_name = "A")).getOrThrow()
        // One toggle turns the new, active method inactive, as the single listed entry then shows.
        assertTrue(repo.toggle(pm.id).isSuccess)
        assertEquals(false, repo.list().getOrThrow().single().is_active)
        assertTrue(repo.delete(pm.id).isSuccess)
        // The second delete fails because the first one already removed the method.
        assertEquals("Payout method not found.", repo.delete(pm.id).exceptionOrNull()?.message)
    }
}
