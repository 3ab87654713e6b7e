/*
 * Each HTTP request goes through handle, which runs route while holding a lock on the server
 * object, so requests and the synchronized plain methods such as credit and advanceDays change the
 * in-memory lists one at a time. route drops the first two path segments and serves GET
 * info/valnevia without a token. It sends valnevia/auth paths to auth and other valnevia paths to
 * signedIn, once authUser has matched the bearer token. handle wraps each handler's data and
 * message pair as success, message and data JSON. An ApiError becomes its status code, with a bare
 * detail body for 401, and any other exception becomes a 500. Vault values are computed from
 * startedAt on every read, and only advanceDays matures vaults.
 */
package com.valnevia.stubs

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.Duration
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.UUID
import kotlin.math.pow
import okhttp3.MultipartReader
import okio.buffer
import okio.source

/**
 * Stand-in for the app's REST API server, which can't be had here: a small working server written
 * from the app's API interfaces and DTOs. Everything lives in memory and follows real rules (accounts,
 * bearer tokens, one-time codes, wallet balances, deposits, withdrawals, plans, investments that grow
 * day by day, referrals, rewards, notifications). One-time codes are "sent" by printing them and can be
 * read with [lastCode]. What the app never calls over HTTP (an admin approving a deposit, crediting a
 * wallet, days passing) is a plain method here.
 *
 * Alone: `mvn -B -q -Papi-server test-compile` (README), listening on 127.0.0.1:8765.
 */
class ApiServer(port: Int = 0) {
    class User(
        val id: Int, var email: String, var firstName: String, var lastName: String, var mobile: String,
        var password: String, val referralCode: String, val referredBy: Int?, val createdAt: String,
    ) {
        var verifiedAt: String? = null
        var paymentPin: String? = null
        val fcmTokens = mutableSetOf<String>()
        val balance = mutableMapOf("INR" to 0.0, "USDT" to 0.0)
        val locked = mutableMapOf("INR" to 0.0, "USDT" to 0.0)
    }

    class Tx(val id: Int, val userId: Int, val type: String, val amount: Double, val currency: String,
             var status: String, val utr: String?, val createdAt: String) {
        var screenshot: ByteArray? = null
    }

    class Payout(val id: Int, val userId: Int, val type: String, val label: String?, val accountNumber: String?,
                 val holder: String?, val ifsc: String?, val upiVpa: String?, val upiHolder: String?, val createdAt: String) {
        var active = true
    }

    class Plan(val id: Int, val name: String, val risk: String, val days: Int, val totalPct: Double,
               val minInr: Double, val minUsdt: Double, var active: Boolean = true)

    class Investment(val id: Int, val userId: Int, val plan: Plan, val currency: String, val principal: Double,
                     val source: String, val createdAt: String) {
        var status = "pending"
        var paymentStatus = "awaiting_payment"
        var screenshot: ByteArray? = null
        var startedAt: OffsetDateTime? = null
    }

    class Earning(val id: Int, val userId: Int, val sourceName: String, val level: Int, val pct: Double,
                  val amount: Double, val currency: String, val createdAt: String)

    class Note(val id: Int, val userId: Int, val title: String, val body: String, val createdAt: String) {
        var read = false
    }

    class ApiError(val code: Int, message: String) : Exception(message)

    private val gson: Gson = GsonBuilder().serializeNulls().create()
    private val random = SecureRandom()
    private var nextId = 1
    private fun id() = nextId++

    val users = mutableListOf<User>()
    private val tokens = mutableMapOf<String, Int>()
    private val codes = mutableMapOf<String, String>()
    private val sentCodes = mutableMapOf<String, String>()
    val transactions = mutableListOf<Tx>()
    private val payouts = mutableListOf<Payout>()
    val plans = mutableListOf(
        Plan(1, "Starter Vault", "low", 30, 6.0, 500.0, 10.0),
        Plan(2, "Growth Vault", "medium", 90, 18.0, 2000.0, 25.0),
        Plan(3, "Dragon Vault", "high", 180, 40.0, 10000.0, 120.0),
    )
    val investments = mutableListOf<Investment>()
    private val earnings = mutableListOf<Earning>()
    private val notes = mutableListOf<Note>()

    /** Latest app version code and Home banners, as the admin sets them in /info. */
    var latestVersionCode: Int? = null
    val banners = mutableListOf<Map<String, Any>>()

    /** Deposit details per currency, as the admin configures them. */
    val depositInfo = mutableMapOf<String, Map<String, Any?>>(
        "INR" to mapOf("currency" to "INR", "upi_vpa" to "valnevia@upi", "display_name" to "ValneVia Payments",
            "address" to null, "network" to null, "qr_image_url" to null),
        "USDT" to mapOf("currency" to "USDT", "upi_vpa" to null, "display_name" to "ValneVia Treasury",
            "address" to "TVaLneViaTreasury7xQ9mJ2kP4rS8wD5nB3cF6", "network" to "TRC20", "qr_image_url" to null),
    )

    /** Days added to the server clock, so tests can let vaults grow. */
    private var dayShift = 0L
    private fun now(): OffsetDateTime = OffsetDateTime.now(ZoneOffset.UTC).plusDays(dayShift).withNano(0)
    private fun stamp() = now().toString()

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/") { ex -> handle(ex) }
    }

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun start() = apply { server.start() }
    fun stop() = server.stop(0)

    // ── Plain methods for what the app never does over HTTP ─────────────────────────────────

    fun user(email: String): User = users.first { it.email == email.lowercase() }

    /** The last one-time code "sent" to [email] for [purpose] (verify, reset, pin). */
    fun lastCode(email: String, purpose: String): String? = synchronized(this) { sentCodes["$purpose:${email.lowercase()}"] }

    fun credit(email: String, amount: Double, currency: String) = synchronized(this) {
        val u = user(email)
        u.balance[currency] = u.balance.getValue(currency) + amount
        transactions += Tx(id(), u.id, "deposit", amount, currency, "success", null, stamp())
    }

    fun approveDeposit(txId: Int) = synchronized(this) {
        val tx = transactions.first { it.id == txId && it.type == "deposit" && it.status == "processing" }
        tx.status = "success"
        val u = users.first { it.id == tx.userId }
        u.balance[tx.currency] = u.balance.getValue(tx.currency) + tx.amount
        notify(u, "Deposit approved", "${tx.amount} ${tx.currency} was added to your wallet.")
    }

    fun approveInvestmentPayment(investmentId: Int) = synchronized(this) {
        val inv = investments.first { it.id == investmentId && it.paymentStatus == "awaiting_payment" }
        activate(inv)
    }

    /** Moves the server clock on; vaults that reach their term mature and pay out. */
    fun advanceDays(days: Long) = synchronized(this) {
        dayShift += days
        investments.filter { it.status == "active" && daysPassed(it) >= it.plan.days }.forEach { inv ->
            inv.status = "matured"
            val u = users.first { it.id == inv.userId }
            val value = vaultValue(inv, inv.plan.days)
            u.balance[inv.currency] = u.balance.getValue(inv.currency) + value
            transactions += Tx(id(), u.id, "investment_return", value, inv.currency, "success", null, stamp())
            notify(u, "Vault matured", "${inv.plan.name} paid ${"%.2f".format(value)} ${inv.currency} to your wallet.")
        }
    }

    // ── HTTP ─────────────────────────────────────────────────────────────────────────────────

    private fun handle(ex: HttpExchange) {
        val (code, body) = try {
            val result = synchronized(this) { route(ex) }
            200 to mapOf("success" to true, "message" to (result.second ?: "OK"), "data" to result.first)
        } catch (e: ApiError) {
            e.code to (if (e.code == 401) mapOf("detail" to e.message) else mapOf("success" to false, "message" to e.message, "data" to null))
        } catch (e: Exception) {
            e.printStackTrace()
            500 to mapOf("success" to false, "message" to "Server error", "data" to null)
        }
        val bytes = gson.toJson(body).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private class Call(val method: String, val path: List<String>, val query: Map<String, String>, val ex: HttpExchange)

    private fun route(ex: HttpExchange): Pair<Any?, String?> {
        val path = ex.requestURI.path.trim('/').split('/').drop(2) // drop "api/v1"
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val c = Call(ex.requestMethod, path, query, ex)
        val p = path.joinToString("/")
        if (c.method == "GET" && p == "info/valnevia") {
            return mapOf("latest_app_version_code" to latestVersionCode, "home_banners" to banners) to null
        }
        if (path.firstOrNull() != "valnevia") throw ApiError(404, "Not found.")
        val rest = path.drop(1)
        return if (rest.firstOrNull() == "auth") auth(c, rest.drop(1).joinToString("/")) else signedIn(c, rest, authUser(ex))
    }

    private fun body(ex: HttpExchange): JsonObject =
        gson.fromJson(ex.requestBody.reader().readText().ifBlank { "{}" }, JsonObject::class.java)

    private fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString
    private fun JsonObject.need(name: String): String = str(name)?.trim()?.takeIf { it.isNotEmpty() }
        ?: throw ApiError(422, "Field '$name' is required.")
    private fun JsonObject.num(name: String): Double = get(name)?.takeIf { !it.isJsonNull }?.asDouble
        ?: throw ApiError(422, "Field '$name' is required.")

    private fun authUser(ex: HttpExchange): User {
        val header = ex.requestHeaders.getFirst("Authorization") ?: throw ApiError(401, "Not authenticated")
        val userId = tokens[header.removePrefix("Bearer ").trim()] ?: throw ApiError(401, "Invalid or expired token")
        return users.first { it.id == userId }
    }

    private fun sendCode(purpose: String, email: String) {
        val code = "%06d".format(random.nextInt(1_000_000))
        codes["$purpose:$email"] = code
        sentCodes["$purpose:$email"] = code
        println("[ApiServer] $purpose code for $email: $code")
    }

    private fun useCode(purpose: String, email: String, otp: String?) {
        if (otp == null || codes["$purpose:$email"] != otp.trim()) throw ApiError(400, "Invalid or expired code.")
        codes.remove("$purpose:$email")
    }

    private fun checkMobile(mobile: String) {
        if (!mobile.all(Char::isDigit) || mobile.length !in 10..15) throw ApiError(422, "Mobile number must be 10 to 15 digits.")
    }

    private fun checkPin(pin: String?): String {
        if (pin == null || !pin.all(Char::isDigit) || pin.length !in 4..6) throw ApiError(422, "PIN must be 4 to 6 digits.")
        return pin
    }

    private fun auth(c: Call, p: String): Pair<Any?, String?> {
        if (c.method != "POST") throw ApiError(404, "Not found.")
        val b = body(c.ex)
        when (p) {
            "signup" -> {
                val email = b.need("email").lowercase()
                if ('@' !in email) throw ApiError(422, "Enter a valid email address.")
                val mobile = b.need("mobile")
                checkMobile(mobile)
                val password = b.need("password")
                if (password.length < 6) throw ApiError(422, "Password must be at least 6 characters.")
                if (users.any { it.email == email }) throw ApiError(409, "An account with this email already exists.")
                if (users.any { it.mobile == mobile }) throw ApiError(409, "An account with this mobile number already exists.")
                val referrer = b.str("referral_code")?.trim()?.takeIf { it.isNotEmpty() }?.let { code ->
                    users.firstOrNull { it.referralCode.equals(code, true) } ?: throw ApiError(400, "Invalid referral code.")
                }
                val id = id()
                users += User(id, email, b.need("first_name"), b.need("last_name"), mobile, password,
                    "VN%04d%s".format(id, UUID.randomUUID().toString().take(4).uppercase()), referrer?.id, stamp())
                sendCode("verify", email)
                return mapOf("email" to email) to "Account created. Check your email for the verification code."
            }
            "signin" -> {
                val login = b.need("login").lowercase()
                val u = users.firstOrNull { it.email == login || it.mobile == login }
                if (u == null || u.password != b.str("password")) throw ApiError(400, "Invalid login or password.")
                if (u.verifiedAt == null) throw ApiError(403, "Please verify your email before signing in.")
                val token = UUID.randomUUID().toString()
                tokens[token] = u.id
                return mapOf("access_token" to token, "token_type" to "bearer") to "Signed in"
            }
            "verify-email" -> {
                val email = b.need("email").lowercase()
                val u = users.firstOrNull { it.email == email } ?: throw ApiError(404, "No account with this email.")
                useCode("verify", email, b.str("otp"))
                u.verifiedAt = stamp()
                return userJson(u) to "Email verified"
            }
            "resend-verification" -> {
                val u = b.str("email")?.lowercase()?.let { e -> users.firstOrNull { it.email == e } }
                    ?: b.str("login")?.lowercase()?.let { l -> users.firstOrNull { it.email == l || it.mobile == l } }
                        ?.also { if (it.password != b.str("password")) throw ApiError(400, "Invalid login or password.") }
                    ?: throw ApiError(404, "No account found.")
                if (u.verifiedAt != null) throw ApiError(400, "This email is already verified.")
                sendCode("verify", u.email)
                return mapOf("email" to u.email) to "Verification code sent"
            }
            "forgot-password/request" -> {
                val email = b.need("email").lowercase()
                // The same reply whether or not the account exists, so addresses can't be probed.
                if (users.any { it.email == email }) sendCode("reset", email)
                return emptyMap<String, Any>() to "If the account exists, a code was sent."
            }
            "forgot-password/confirm" -> {
                val email = b.need("email").lowercase()
                val u = users.firstOrNull { it.email == email } ?: throw ApiError(400, "Invalid or expired code.")
                val password = b.need("new_password")
                if (password.length < 6) throw ApiError(422, "Password must be at least 6 characters.")
                useCode("reset", email, b.str("otp"))
                u.password = password
                return emptyMap<String, Any>() to "Password updated"
            }
        }
        throw ApiError(404, "Not found.")
    }

    private fun signedIn(c: Call, path: List<String>, u: User): Pair<Any?, String?> {
        val m = c.method
        val p = path.joinToString("/")
        val id = path.lastOrNull()?.toIntOrNull() ?: path.getOrNull(path.size - 2)?.toIntOrNull()
        return when {
            m == "GET" && p == "user/me" -> userJson(u) to null
            m == "PATCH" && p == "user/me" -> {
                val b = body(c.ex)
                b.str("first_name")?.let { u.firstName = it.trim().ifEmpty { throw ApiError(422, "First name is required.") } }
                b.str("last_name")?.let { u.lastName = it.trim().ifEmpty { throw ApiError(422, "Last name is required.") } }
                b.str("mobile")?.let { checkMobile(it); u.mobile = it }
                userJson(u) to "Profile updated"
            }
            m == "POST" && p == "user/me/payment-pin" -> {
                if (u.paymentPin != null) throw ApiError(409, "A payment PIN is already set.")
                u.paymentPin = checkPin(body(c.ex).str("pin"))
                userJson(u) to "Payment PIN set"
            }
            m == "PATCH" && p == "user/me/payment-pin" -> {
                val b = body(c.ex)
                if (u.paymentPin == null || u.paymentPin != b.str("current_pin")) throw ApiError(400, "Current PIN is incorrect.")
                u.paymentPin = checkPin(b.str("new_pin"))
                userJson(u) to "Payment PIN updated"
            }
            m == "POST" && p == "user/me/payment-pin/reset/request" -> {
                sendCode("pin", u.email)
                emptyMap<String, Any>() to "Code sent to your email"
            }
            m == "POST" && p == "user/me/payment-pin/reset/confirm" -> {
                val b = body(c.ex)
                val pin = checkPin(b.str("new_pin"))
                useCode("pin", u.email, b.str("otp"))
                u.paymentPin = pin
                userJson(u) to "Payment PIN updated"
            }
            m == "GET" && p == "user/me/payout-methods" -> payouts.filter { it.userId == u.id }.map(::payoutJson) to null
            m == "POST" && p == "user/me/payout-methods" -> addPayout(u, body(c.ex))
            p.startsWith("user/me/payout-methods/") -> {
                val pm = payouts.firstOrNull { it.id == id && it.userId == u.id } ?: throw ApiError(404, "Payout method not found.")
                when {
                    m == "DELETE" -> { payouts.remove(pm); emptyMap<String, Any>() to "Deleted" }
                    m == "PATCH" && p.endsWith("/toggle") -> { pm.active = !pm.active; emptyMap<String, Any>() to "Updated" }
                    m == "PATCH" -> { body(c.ex).get("is_active")?.takeIf { !it.isJsonNull }?.let { pm.active = it.asBoolean }; payoutJson(pm) to "Updated" }
                    else -> throw ApiError(404, "Not found.")
                }
            }
            p == "user/me/fcm-token" && (m == "POST" || m == "DELETE") -> {
                val token = body(c.ex).need("token")
                if (m == "POST") u.fcmTokens += token else u.fcmTokens -= token
                emptyMap<String, Any>() to "OK"
            }
            m == "GET" && p == "wallet/balance" -> balanceJson(u) to null
            m == "GET" && p == "wallet/transactions" -> page(transactions.filter { it.userId == u.id }.map(::txJson), c) to null
            m == "GET" && p == "wallet/deposit-info" ->
                (depositInfo[c.query["currency"]] ?: throw ApiError(404, "No deposit details for this currency.")) to null
            m == "POST" && p == "deposits" -> deposit(u, body(c.ex))
            m == "POST" && p.matches(Regex("deposits/\\d+/screenshot")) -> {
                val tx = transactions.firstOrNull { it.id == id && it.userId == u.id && it.type == "deposit" }
                    ?: throw ApiError(404, "Deposit not found.")
                if (tx.status != "processing") throw ApiError(400, "This deposit is already settled.")
                tx.screenshot = upload(c.ex)
                emptyMap<String, Any>() to "Screenshot received"
            }
            m == "POST" && p == "withdrawals" -> withdraw(u, body(c.ex))
            m == "POST" && p.matches(Regex("withdrawals/\\d+/cancel")) -> {
                val tx = transactions.firstOrNull { it.id == id && it.userId == u.id && it.type == "withdrawal" }
                    ?: throw ApiError(404, "Withdrawal not found.")
                if (tx.status != "processing") throw ApiError(400, "Only a processing withdrawal can be cancelled.")
                tx.status = "cancelled"
                u.locked[tx.currency] = u.locked.getValue(tx.currency) - tx.amount
                u.balance[tx.currency] = u.balance.getValue(tx.currency) + tx.amount
                notify(u, "Withdrawal cancelled", "${tx.amount} ${tx.currency} was returned to your wallet.")
                txJson(tx) to "Withdrawal cancelled"
            }
            m == "GET" && p == "plans" -> plans.filter { it.active }.map(::planJson) to null
            m == "GET" && p == "investments" -> investments.filter { it.userId == u.id }.reversed().map(::investmentJson) to null
            m == "GET" && p.matches(Regex("investments/\\d+")) -> investmentJson(ownInvestment(u, id)) to null
            m == "POST" && p == "investments" -> invest(u, body(c.ex))
            m == "POST" && p.matches(Regex("investments/\\d+/payment-screenshot")) -> {
                val inv = ownInvestment(u, id)
                if (inv.source != "external_qr" || inv.paymentStatus != "awaiting_payment") {
                    throw ApiError(400, "This vault does not take a payment screenshot.")
                }
                inv.screenshot = upload(c.ex)
                emptyMap<String, Any>() to "Screenshot received"
            }
            m == "GET" && p == "notifications" -> page(notes.filter { it.userId == u.id }.map(::noteJson), c) to null
            m == "PATCH" && p == "notifications/read-all" -> { notes.filter { it.userId == u.id }.forEach { it.read = true }; emptyMap<String, Any>() to "OK" }
            m == "PATCH" && p.matches(Regex("notifications/\\d+/read")) -> {
                (notes.firstOrNull { it.id == id && it.userId == u.id } ?: throw ApiError(404, "Notification not found.")).read = true
                emptyMap<String, Any>() to "OK"
            }
            m == "GET" && p == "referral/stats" -> mapOf(
                "referral_code" to u.referralCode,
                "total_referrals" to users.count { it.referredBy == u.id },
                "total_earnings_inr" to earnings.filter { it.userId == u.id && it.currency == "INR" }.sumOf { it.amount },
                "total_earnings_usdt" to earnings.filter { it.userId == u.id && it.currency == "USDT" }.sumOf { it.amount },
            ) to null
            m == "GET" && p == "referral/referrals" -> users.filter { it.referredBy == u.id }.map { r ->
                mapOf("id" to r.id, "full_name" to "${r.firstName} ${r.lastName}", "joined_at" to r.createdAt,
                    "has_invested" to investments.any { it.userId == r.id && it.paymentStatus == "paid" })
            } to null
            m == "GET" && p == "referral/earnings" -> earnings.filter { it.userId == u.id }.reversed().map { e ->
                mapOf("id" to e.id, "source_user_name" to e.sourceName, "level" to e.level, "pct" to e.pct,
                    "amount" to e.amount, "currency" to e.currency, "created_at" to e.createdAt)
            } to null
            m == "GET" && p == "rewards" -> rewards(u).map { (r, earned) ->
                mapOf("id" to r.id, "key" to r.key, "title" to r.title, "description" to r.description,
                    "points" to r.points, "icon" to r.icon, "earned" to earned)
            } to null
            m == "GET" && p == "rewards/points" -> mapOf("total_points" to rewards(u).filter { it.second }.sumOf { it.first.points }) to null
            else -> throw ApiError(404, "Not found.")
        }
    }

    private fun page(list: List<Any>, c: Call): List<Any> {
        val skip = c.query["skip"]?.toIntOrNull() ?: 0
        val limit = c.query["limit"]?.toIntOrNull() ?: 50
        return list.reversed().drop(skip).take(limit)
    }

    private fun upload(ex: HttpExchange): ByteArray {
        val boundary = ex.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
            ?.takeIf { it.isNotEmpty() } ?: throw ApiError(422, "Expected a multipart upload.")
        MultipartReader(ex.requestBody.source().buffer(), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val bytes = part.body.readByteArray()
                if (part.headers["Content-Disposition"]?.contains("name=\"file\"") == true && bytes.isNotEmpty()) return bytes
            }
        }
        throw ApiError(422, "Field 'file' is required.")
    }

    private fun addPayout(u: User, b: JsonObject): Pair<Any?, String?> {
        val type = b.need("type")
        val pm = when (type) {
            "bank" -> {
                val account = b.need("account_number")
                if (!account.all(Char::isDigit) || account.length !in 5..20) throw ApiError(422, "Enter a valid account number.")
                val ifsc = b.need("ifsc_code").uppercase()
                if (ifsc.length < 4) throw ApiError(422, "Enter a valid IFSC code.")
                Payout(id(), u.id, type, b.str("label"), account, b.need("account_holder_name"), ifsc, null, null, stamp())
            }
            "upi" -> {
                val vpa = b.need("upi_vpa")
                if ('@' !in vpa) throw ApiError(422, "Enter a valid UPI ID.")
                Payout(id(), u.id, type, b.str("label"), null, null, null, vpa, b.need("upi_holder_name"), stamp())
            }
            else -> throw ApiError(422, "Type must be bank or upi.")
        }
        payouts += pm
        return payoutJson(pm) to "Payout method added"
    }

    private fun currencyOf(b: JsonObject) = b.need("currency").uppercase().also {
        if (it != "INR" && it != "USDT") throw ApiError(422, "Currency must be INR or USDT.")
    }

    private fun deposit(u: User, b: JsonObject): Pair<Any?, String?> {
        val amount = b.num("amount")
        val currency = currencyOf(b)
        if (amount <= 0) throw ApiError(422, "Amount must be greater than zero.")
        val utr = b.str("utr")?.trim()?.takeIf { it.isNotEmpty() }
        if (currency == "INR" && utr == null) throw ApiError(422, "UTR is required for INR deposits.")
        val tx = Tx(id(), u.id, "deposit", amount, currency, "processing", utr, stamp())
        transactions += tx
        notify(u, "Deposit received", "Your deposit of $amount $currency is being reviewed.")
        return txJson(tx) to "Deposit created"
    }

    private fun withdraw(u: User, b: JsonObject): Pair<Any?, String?> {
        val amount = b.num("amount")
        val currency = currencyOf(b)
        if (u.paymentPin == null) throw ApiError(400, "Set a payment PIN first.")
        if (u.paymentPin != b.str("payment_pin")) throw ApiError(400, "Incorrect payment PIN.")
        val pmId = b.num("payout_method_id").toInt()
        val pm = payouts.firstOrNull { it.id == pmId && it.userId == u.id } ?: throw ApiError(404, "Payout method not found.")
        if (!pm.active) throw ApiError(400, "This payout method is not active.")
        if (amount <= 0) throw ApiError(422, "Amount must be greater than zero.")
        if (amount > u.balance.getValue(currency)) throw ApiError(400, "Insufficient balance.")
        u.balance[currency] = u.balance.getValue(currency) - amount
        u.locked[currency] = u.locked.getValue(currency) + amount
        val tx = Tx(id(), u.id, "withdrawal", amount, currency, "processing", null, stamp())
        transactions += tx
        notify(u, "Withdrawal requested", "Your withdrawal of $amount $currency is being processed.")
        return txJson(tx) to "Withdrawal requested"
    }

    private fun invest(u: User, b: JsonObject): Pair<Any?, String?> {
        val planId = b.num("plan_id").toInt()
        val plan = plans.firstOrNull { it.id == planId && it.active } ?: throw ApiError(404, "Plan not found.")
        val currency = currencyOf(b)
        val principal = b.num("principal")
        val min = if (currency == "USDT") plan.minUsdt else plan.minInr
        if (principal < min) throw ApiError(400, "The minimum for this plan is $min $currency.")
        val source = b.str("payment_source") ?: "wallet"
        if (source != "wallet" && source != "external_qr") throw ApiError(422, "Unknown payment source.")
        if (source == "wallet" && principal > u.balance.getValue(currency)) throw ApiError(400, "Insufficient wallet balance.")
        val inv = Investment(id(), u.id, plan, currency, principal, source, stamp())
        investments += inv
        if (source == "wallet") {
            u.balance[currency] = u.balance.getValue(currency) - principal
            transactions += Tx(id(), u.id, "investment", principal, currency, "success", null, stamp())
            activate(inv)
        } else {
            notify(u, "Vault created", "Pay for ${plan.name} and upload the screenshot to start it.")
        }
        return investmentJson(inv) to "Investment created"
    }

    /** Starts a paid vault and pays 3% to the direct referrer and 1% to theirs. */
    private fun activate(inv: Investment) {
        inv.paymentStatus = "paid"
        inv.status = "active"
        inv.startedAt = now()
        val u = users.first { it.id == inv.userId }
        notify(u, "Vault started", "${inv.plan.name}: ${inv.principal} ${inv.currency} is now growing.")
        var referrer = u.referredBy?.let { r -> users.first { it.id == r } }
        listOf(1 to 3.0, 2 to 1.0).forEach { (level, pct) ->
            val r = referrer ?: return
            val amount = inv.principal * pct / 100
            r.balance[inv.currency] = r.balance.getValue(inv.currency) + amount
            earnings += Earning(id(), r.id, "${u.firstName} ${u.lastName}", level, pct, amount, inv.currency, stamp())
            transactions += Tx(id(), r.id, "referral_bonus", amount, inv.currency, "success", null, stamp())
            notify(r, "Referral bonus", "You earned $amount ${inv.currency} from ${u.firstName}'s investment.")
            referrer = r.referredBy?.let { id -> users.first { it.id == id } }
        }
    }

    private fun ownInvestment(u: User, id: Int?) =
        investments.firstOrNull { it.id == id && it.userId == u.id } ?: throw ApiError(404, "Investment not found.")

    private fun daysPassed(inv: Investment): Int =
        inv.startedAt?.let { Duration.between(it, now()).toDays().toInt().coerceIn(0, inv.plan.days) } ?: 0

    /** Daily compounding: the principal grows by the plan's total return over its term. */
    private fun vaultValue(inv: Investment, day: Int): Double =
        inv.principal * (1 + inv.plan.totalPct / 100).pow(day.toDouble() / inv.plan.days)

    private fun notify(u: User, title: String, body: String) {
        notes += Note(id(), u.id, title, body, stamp())
    }

    private data class Reward(val id: Int, val key: String, val title: String, val description: String, val points: Int, val icon: String)

    private fun rewards(u: User): List<Pair<Reward, Boolean>> = listOf(
        Reward(1, "email_verified", "Verified", "Verify your email", 50, "✅") to (u.verifiedAt != null),
        Reward(2, "payment_pin", "Secured", "Set a payment PIN", 50, "🔒") to (u.paymentPin != null),
        Reward(3, "first_deposit", "First Deposit", "Get a deposit approved", 100, "💰") to
            transactions.any { it.userId == u.id && it.type == "deposit" && it.status == "success" },
        Reward(4, "first_investment", "First Vault", "Start your first vault", 200, "🏦") to
            investments.any { it.userId == u.id && it.paymentStatus == "paid" },
        Reward(5, "first_referral", "Connector", "Invite a friend who signs up", 150, "👥") to
            users.any { it.referredBy == u.id },
    )

    private fun userJson(u: User) = mapOf(
        "id" to u.id, "first_name" to u.firstName, "last_name" to u.lastName, "mobile" to u.mobile,
        "email" to u.email, "username" to null, "email_verified_at" to u.verifiedAt, "referral_code" to u.referralCode,
        "kyc_status" to "pending", "status" to "active", "has_payment_pin" to (u.paymentPin != null), "created_at" to u.createdAt,
    )

    private fun balanceJson(u: User): Map<String, Any> {
        fun total(type: String, c: String) = transactions.filter { it.userId == u.id && it.type == type && it.currency == c && it.status == "success" }.sumOf { it.amount }
        return mapOf(
            "balance_inr" to u.balance.getValue("INR"), "balance_usdt" to u.balance.getValue("USDT"),
            "locked_inr" to u.locked.getValue("INR"), "locked_usdt" to u.locked.getValue("USDT"),
            "total_deposited_inr" to total("deposit", "INR"), "total_deposited_usdt" to total("deposit", "USDT"),
            "total_withdrawn_inr" to total("withdrawal", "INR"), "total_withdrawn_usdt" to total("withdrawal", "USDT"),
            "total_earnings_inr" to total("investment_return", "INR") + total("referral_bonus", "INR"),
            "total_earnings_usdt" to total("investment_return", "USDT") + total("referral_bonus", "USDT"),
        )
    }

    private fun txJson(t: Tx) = mapOf("id" to t.id, "type" to t.type, "amount" to t.amount, "currency" to t.currency,
        "status" to t.status, "utr" to t.utr, "created_at" to t.createdAt)

    private fun payoutJson(p: Payout) = mapOf("id" to p.id, "type" to p.type, "label" to p.label,
        "account_number" to p.accountNumber, "account_holder_name" to p.holder, "ifsc_code" to p.ifsc,
        "upi_vpa" to p.upiVpa, "upi_holder_name" to p.upiHolder, "is_active" to p.active, "created_at" to p.createdAt)

    private fun planJson(p: Plan): Map<String, Any> {
        val monthly = ((1 + p.totalPct / 100).pow(30.0 / p.days) - 1) * 100
        return mapOf("id" to p.id, "name" to p.name, "risk_level" to p.risk, "duration_days" to p.days,
            "total_return_pct" to p.totalPct, "monthly_return_pct" to "%.2f".format(monthly).toDouble(),
            "yearly_return_pct" to "%.2f".format(((1 + p.totalPct / 100).pow(365.0 / p.days) - 1) * 100).toDouble(),
            "min_amount_inr" to p.minInr, "min_amount_usdt" to p.minUsdt, "is_active" to p.active)
    }

    private fun investmentJson(i: Investment): Map<String, Any?> {
        val d = daysPassed(i)
        val current = vaultValue(i, d)
        return mapOf(
            "id" to i.id, "plan_id" to i.plan.id, "plan_name" to i.plan.name, "risk_level" to i.plan.risk,
            "currency" to i.currency, "principal" to i.principal, "days_passed" to d, "total_days" to i.plan.days,
            "total_return_pct" to i.plan.totalPct, "status" to i.status, "payment_source" to i.source,
            "payment_status" to i.paymentStatus, "payment_screenshot" to i.screenshot?.let { "screenshots/investment-${i.id}" },
            "started_at" to i.startedAt?.toString(), "matures_at" to i.startedAt?.plusDays(i.plan.days.toLong())?.toString(),
            "created_at" to i.createdAt, "current_value" to current, "final_value" to vaultValue(i, i.plan.days),
            "today_gain" to if (d > 0) current - vaultValue(i, d - 1) else 0.0, "total_earned" to current - i.principal,
        )
    }

    private fun noteJson(n: Note) = mapOf("id" to n.id, "title" to n.title, "body" to n.body, "data_json" to null,
        "is_read" to n.read, "created_at" to n.createdAt)
}

/** Runs the server alone: `ApiServer` on 127.0.0.1 (port from the first argument, default 8765). */
fun main(args: Array<String>) {
    val server = ApiServer(args.firstOrNull()?.toInt() ?: 8765).start()
    println("[ApiServer] listening on ${server.baseUrl}")
}
