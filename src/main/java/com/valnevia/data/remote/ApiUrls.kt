package com.valnevia.data.remote

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Public download URL for the Android APK, resolved against the API base URL
 * (path `api/v1/info/valnevia-android.apk`).
 */
object ApiUrls {

    /** API base URL; the system property "valnevia.api.base_url" points it at another server. */
    val baseUrl: String
        get() = System.getProperty("valnevia.api.base_url") ?: "https://payments.example/api/"

    fun valneviaAndroidApkUrl(): String {
        val base = baseUrl.trim()
        val httpBase = base.toHttpUrlOrNull()
        if (httpBase == null) {
            return base.trimEnd('/') + "/api/v1/info/valnevia-android.apk"
        }
        return httpBase.resolve("api/v1/info/valnevia-android.apk")?.toString()
            ?: (base.trimEnd('/') + "/api/v1/info/valnevia-android.apk")
    }
}
