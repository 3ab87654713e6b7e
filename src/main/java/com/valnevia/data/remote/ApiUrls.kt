package com.valnevia.data.remote

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Public download URL for the Android APK, resolved against the API base URL
 * (path `api/v1/info/valnevia-android.apk`).
 */
object ApiUrls {

    fun valneviaAndroidApkUrl(): String {
        val base = "https://payments.example/api/".trim()
        val httpBase = base.toHttpUrlOrNull()
        if (httpBase == null) {
            return base.trimEnd('/') + "/api/v1/info/valnevia-android.apk"
        }
        return httpBase.resolve("api/v1/info/valnevia-android.apk")?.toString()
            ?: (base.trimEnd('/') + "/api/v1/info/valnevia-android.apk")
    }
}
