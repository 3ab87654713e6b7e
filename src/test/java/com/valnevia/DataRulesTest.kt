/*
 * Checks, without any UI, the pieces the auth flows rely on. ApiErrorParser picks a message from
 * an error body and status code. runApi maps an HttpException to that message and passes any other
 * exception through. apiData unwraps an ApiResponse into a Result. TokenDataStore moves a token
 * once from its plain DataStore into SecureTokenStore. The migration test reaches the private
 * DataStore by reflection so it can write the old key directly.
 */
package com.valnevia

import android.app.Application
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ApplicationProvider
import com.valnevia.data.local.SecureTokenStore
import com.valnevia.data.local.TokenDataStore
import com.valnevia.data.remote.ApiErrorParser
import com.valnevia.data.remote.dto.ApiResponse
import com.valnevia.data.repository.apiData
import com.valnevia.data.repository.runApi
import com.valnevia.stubs.FakeAndroidKeyStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response

/** The rules the auth jobs rest on: error messages, response unwrapping, the token migration. */
@RunWith(RobolectricTestRunner::class)
class DataRulesTest {

    @Test
    fun errorParserPicksTheServersMessage() {
        // These cases show the sources a message can come from: a top-level message, a string
        // detail, or the msg of the first detail entry. Failing those, a fixed text depends on the
        // status: 400 gives the invalid-request text, 502 the server-error text, 401 the
        // authentication text, and an unlisted code such as 418 the generic one.
        assertEquals("Bad PIN", ApiErrorParser.parse("""{"success":false,"message":"Bad PIN"}""", 400))
        assertEquals("Not authenticated", ApiErrorParser.parse("""{"detail":"Not authenticated"}""", 401))
        assertEquals("field required", ApiErrorParser.parse("""{"detail":[{"msg":"field required"}]}""", 422))
        assertEquals("Invalid request. Please check your input.", ApiErrorParser.parse("""{"detail":[{}]}""", 400))
        assertEquals("Server error. Try again later.", ApiErrorParser.parse("<html>oops</html>", 502))
        assertEquals("Authentication failed. Please check your credentials.", ApiErrorParser.parse("", 401))
        assertEquals("Something went wrong. Please try again.", ApiErrorParser.parse("{}", 418))
    }

    @Test
    fun runApiTurnsHttpErrorsIntoMessages() = runBlocking {
        // A 409 with a message body becomes a failure carrying the parsed text. A non-HTTP
        // exception comes back as the very same instance.
        val http = HttpException(Response.error<Any>(409, """{"message":"Email taken"}""".toResponseBody()))
        assertEquals("Email taken", runApi<Unit> { throw http }.exceptionOrNull()?.message)
        val other = IllegalStateException("offline")
        assertEquals(other, runApi<Unit> { throw other }.exceptionOrNull())
    }

    @Test
    fun apiDataUnwrapsOrFails() = runBlocking {
        // apiData yields the data on success and the response message on failure. When that
        // message is blank it uses the supplied fallback. A success with null data fails with
        // Request failed unless allowNullData is true, in which case it yields null.
        assertEquals("x", apiData { ApiResponse(true, "", "x") }.getOrNull())
        assertEquals("No luck", apiData<String> { ApiResponse(false, "No luck", "x") }.exceptionOrNull()?.message)
        assertEquals("Fallback", apiData<String>("Fallback") { ApiResponse(false, " ", null) }.exceptionOrNull()?.message)
        assertEquals("Request failed", apiData<String> { ApiResponse(true, "", null) }.exceptionOrNull()?.message)
        assertNull(apiData<String>(allowNullData = true) { ApiResponse(true, "", null) }.getOrThrow())
    }

    @Test
    fun legacyTokenMovesToSecureStoreOnlyWhenNoneIsThere() = runBlocking {
        FakeAndroidKeyStore.install()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The plain-preferences store the token used to live in (TokenDataStore's own DataStore).
        val getter = Class.forName("com.valnevia.data.local.TokenDataStoreKt").getDeclaredMethod("getDataStore", Context::class.java)
        getter.isAccessible = true
        @Suppress("UNCHECKED_CAST")
        val plain = getter.invoke(null, app) as DataStore<Preferences>
        val legacyKey = stringPreferencesKey("access_token")
        val secure = SecureTokenStore(app).apply { clearAccessToken() }

        // First case: the secure store is empty, so the old-key token is returned, copied into
        // SecureTokenStore and deleted from the plain store.
        plain.edit { it[legacyKey] = "legacy-token" }
        assertEquals("legacy-token", TokenDataStore(app, secure).accessToken.first())
        assertEquals("legacy-token", secure.getAccessToken())
        assertNull(plain.data.first()[legacyKey])

        // Second case: the secure store already holds a token, so the new plain value is neither
        // returned nor removed.
        plain.edit { it[legacyKey] = "older-token" }
        assertEquals("legacy-token", TokenDataStore(app, secure).accessToken.first())
        assertEquals("older-token", plain.data.first()[legacyKey])

        // Clearing through TokenDataStore empties both the secure store and the old key.
        TokenDataStore(app, secure).clearAccessToken()
        assertNull(secure.getAccessToken())
        assertNull(plain.data.first()[legacyKey])
    }
}
