/*
 * Checks the investing rules from three sides: the vault value formula alone and against what the
 * test server reports, the display helpers on InvestmentDto that pick labels, colours, progress
 * and screenshot upload state, and InvestmentRepository and EarnViewModel against both the server
 * and a hand-written API that returns null data. Each test gets its own server through ServerRule,
 * signs a user up, credits the wallet and builds repositories over Retrofit with that user's
 * token. View model results are read by pumping the main looper with waitFor until the expected
 * state appears.
 */
package com.valnevia

import com.valnevia.data.remote.api.ValneViaInvestmentApi
import com.valnevia.data.remote.api.ValneViaWalletApi
import com.valnevia.data.remote.dto.ApiResponse
import com.valnevia.data.remote.dto.InvestmentDto
import com.valnevia.data.repository.InvestmentRepository
import com.valnevia.data.repository.WalletRepository
import com.valnevia.domain.valneviaVaultValue
import com.valnevia.ui.common.canUploadPaymentScreenshotFromVaults
import com.valnevia.ui.common.hasPaymentScreenshotPendingReview
import com.valnevia.ui.common.isAccruingVault
import com.valnevia.ui.common.vaultProgressFraction
import com.valnevia.ui.common.vaultStatusLabel
import com.valnevia.ui.common.vaultStatusLabelColor
import com.valnevia.ui.earn.EarnViewModel
import com.valnevia.ui.theme.GmDanger
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmPrimary
import com.valnevia.ui.theme.GmSuccess
import com.valnevia.ui.theme.GmWarning
import kotlin.math.sqrt
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the investing jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class InvestRulesTest {
    /**
     * ServerRule starts a new server for each test and points the base URL at it; every repository
     * in this class is built from this field.
     */
    @get:Rule
    val api = ServerRule()

    /**
     * A null token sends no Authorization header, while any other string is sent as a Bearer token
     * even when the server will refuse it, which the invalid-token case below relies on.
     */
    private fun investments(token: String?) = InvestmentRepository(api.api(ValneViaInvestmentApi::class.java, token))

    @Test
    fun vaultValueCompoundsDailyAndAgreesWithTheServer() {
        // Zero days passed leaves the principal untouched: 500 at 6% over a 30-day term is still
        // 500.
        assertEquals(500.0, valneviaVaultValue(500.0, 6.0, 30, 0), 1e-9)
        // Growth compounds with the fraction of the term elapsed, so halfway (15 of 30 days) the
        // factor is 1.06 to the power 0.5, about 1.0296, giving about 514.78 rather than a linear
        // 515.
        assertEquals(500.0 * sqrt(1.06), valneviaVaultValue(500.0, 6.0, 30, 15), 1e-9)
        assertEquals(530.0, valneviaVaultValue(500.0, 6.0, 30, 30), 1e-9)
        // Days past the term are capped: 45 of 30 days still gives exactly the 6%, 530.
        assertEquals(530.0, valneviaVaultValue(500.0, 6.0, 30, 45), 1e-9)
        // A zero-day term must return exactly the principal with zero tolerance, so the formula
        // may not produce NaN or infinity there.
        assertEquals(500.0, valneviaVaultValue(500.0, 6.0, 0, 5), 0.0)

        api.signUp("asha@example.com", "9876543210")
        // The 500 INR investment below needs funds in the wallet, so the user is credited first.
        api.server.credit("asha@example.com", 1000.0, "INR")
        val repo = investments(api.token("asha@example.com"))
        // getOrThrow turns any server refusal into a test failure carrying the server's message.
        val created = runBlocking { repo.createInvestment(1, "INR", 500.0) }.getOrThrow()
        // Moves the server's clock forward so days_passed reaches 15 without waiting in real time.
        api.server.advanceDays(15)
        val vault = runBlocking { repo.getInvestment(created.id) }.getOrThrow()
        assertEquals(15, vault.days_passed)
        // The server's values must match the local formula to 1e-9, so app and server cannot drift
        // apart in compounding or rounding.
        assertEquals(valneviaVaultValue(500.0, 6.0, 30, 15), vault.current_value, 1e-9)
        assertEquals(valneviaVaultValue(500.0, 6.0, 30, 30), vault.final_value, 1e-9)
        // today_gain is the value at day 15 minus day 14, not an even daily share of the 30 INR
        // total gain.
        assertEquals(valneviaVaultValue(500.0, 6.0, 30, 15) - valneviaVaultValue(500.0, 6.0, 30, 14), vault.today_gain, 1e-9)
    }

    /**
     * The defaults describe an active, paid wallet vault 10 of 30 days in; only the fields the
     * display rules read are parameters, and the remaining positional values are fixed.
     */
    private fun vault(status: String = "active", payment: String = "paid", source: String = "wallet",
                      screenshot: String? = null, days: Int = 10, total: Int = 30) = InvestmentDto(
        1, 1, "Starter Vault", "low", "INR", 500.0, days, total, 6.0, status, source, payment, screenshot,
        null, null, "", 510.0, 530.0, 1.0, 10.0)

    @Test
    fun vaultDisplayRules() {
        // Payment state outranks vault status: an active vault awaiting payment shows that, and a
        // matured but rejected one shows Rejected.
        assertEquals("Awaiting payment", vault(status = "active", payment = "awaiting_payment").vaultStatusLabel())
        assertEquals("Rejected", vault(status = "matured", payment = "rejected").vaultStatusLabel())
        assertEquals("Matured", vault(status = "matured").vaultStatusLabel())
        // Colours follow the same priority: awaiting payment is the warning colour, rejected
        // danger, active and paid primary, matured success and pending muted.
        assertEquals(GmWarning, vault(payment = "awaiting_payment").vaultStatusLabelColor())
        assertEquals(GmDanger, vault(payment = "rejected").vaultStatusLabelColor())
        assertEquals(GmPrimary, vault().vaultStatusLabelColor())
        assertEquals(GmSuccess, vault(status = "matured").vaultStatusLabelColor())
        assertEquals(GmMuted, vault(status = "pending").vaultStatusLabelColor())

        // Progress is days over total, 10/30 = 0.333; 45/30 clamps to 1, a zero total counts as
        // complete instead of dividing by zero, and an unpaid vault shows no progress.
        assertEquals(1f / 3, vault(days = 10, total = 30).vaultProgressFraction(), 1e-6f)
        assertEquals(1f, vault(days = 45, total = 30).vaultProgressFraction(), 0f)
        assertEquals(1f, vault(days = 3, total = 0).vaultProgressFraction(), 0f)
        assertEquals(0f, vault(payment = "awaiting_payment").vaultProgressFraction(), 0f)
        // A matured vault stops accruing even with the default paid payment status.
        assertFalse(vault(status = "matured").isAccruingVault())

        // A pending external QR vault awaiting payment with no screenshot offers the upload; once
        // a screenshot path is set it flips to pending review and the upload goes away.
        val unpaidQr = vault(status = "pending", payment = "awaiting_payment", source = "external_qr")
        assertTrue(unpaidQr.canUploadPaymentScreenshotFromVaults() && !unpaidQr.hasPaymentScreenshotPendingReview())
        val sent = unpaidQr.copy(payment_screenshot = "screenshots/1")
        assertTrue(!sent.canUploadPaymentScreenshotFromVaults() && sent.hasPaymentScreenshotPendingReview())
        // Awaiting payment alone is not enough: an active vault with the default wallet source
        // offers no upload.
        assertFalse(vault(payment = "awaiting_payment").canUploadPaymentScreenshotFromVaults())
    }

    @Test
    fun repositoryListsAndErrors() {
        api.signUp("asha@example.com", "9876543210")
        val repo = investments(api.token("asha@example.com"))
        // A freshly signed-up user has no vaults, so listing succeeds with an empty list rather
        // than failing.
        assertEquals(emptyList<InvestmentDto>(), runBlocking { repo.getInvestments() }.getOrThrow())
        // Server error messages pass through the Result unchanged, both for an unknown id and for
        // a token the server rejects.
        assertEquals("Investment not found.", runBlocking { repo.getInvestment(99) }.exceptionOrNull()?.message)
        assertEquals("Invalid or expired token", runBlocking { investments("nope").getPlans() }.exceptionOrNull()?.message)
        // Returns success with null data for plans and failure with null data for the vault list,
        // pinning the repository's null handling without a server.
        val nullData = object : ValneViaInvestmentApi {
            override suspend fun getPlans() = ApiResponse<List<com.valnevia.data.remote.dto.InvestmentPlanDto>>(true, "", null)
            override suspend fun getInvestments() = ApiResponse<List<InvestmentDto>>(false, "", null)
            override suspend fun getInvestment(id: Int) = ApiResponse<InvestmentDto>(true, "", null)
            override suspend fun createInvestment(body: com.valnevia.data.remote.dto.CreateInvestmentRequest) = ApiResponse<InvestmentDto>(true, "", null)
            override suspend fun uploadInvestmentScreenshot(id: Int, file: MultipartBody.Part) = ApiResponse<Map<String, Any?>>(true, "", null)
        }
        // Success with null data becomes an empty plan list, while a failure with no data yields
        // the generic Request failed message.
        assertEquals(emptyList<Any>(), runBlocking { InvestmentRepository(nullData).getPlans() }.getOrThrow())
        assertEquals("Request failed", runBlocking { InvestmentRepository(nullData).getInvestments() }.exceptionOrNull()?.message)
    }

    @Test
    fun earnInvestSettlesWalletButHandsQrToPayment() {
        api.signUp("asha@example.com", "9876543210")
        api.server.credit("asha@example.com", 1000.0, "INR")
        val token = api.token("asha@example.com")
        // The view model loads on construction, so the test waits for isLoading to clear before
        // investing and reading state.
        val vm = EarnViewModel(investments(token), WalletRepository(api.api(ValneViaWalletApi::class.java, token)))
        waitFor { !vm.state.value.isLoading }

        // Wallet source: 500 of the 1000 credited settles at once, so createdInvestment is set and
        // investSuccess is true.
        vm.invest(1, 500.0, "wallet")
        waitFor { vm.state.value.createdInvestment != null }
        assertTrue(vm.state.value.investSuccess)
        // createdInvestment must be cleared between calls, or the next waitFor would pass on the
        // previous vault.
        vm.resetTransient()

        // External QR source: the vault is created but left awaiting payment, so investSuccess
        // stays false.
        vm.invest(1, 600.0, "external_qr")
        waitFor { vm.state.value.createdInvestment != null }
        assertFalse(vm.state.value.investSuccess)
        assertEquals("awaiting_payment", vm.state.value.createdInvestment!!.payment_status)
        vm.resetTransient()

        vm.invest(1, 100.0, "wallet")
        waitFor { vm.state.value.error != null }
        // 100 INR is under the plan's 500 minimum; the server's refusal reaches state.error
        // verbatim, with the minimum printed as a Double.
        assertEquals("The minimum for this plan is 500.0 INR.", vm.state.value.error)
    }
}
