package com.valnevia.data.remote

import android.net.Uri

/**
 * [normalizeHttpUrl] rewrites absolute URLs whose scheme or host differ from
 * the configured API base so that they point at the API host, keeping only
 * the encoded path and query. Non-absolute input (a bare relative path) is
 * resolved against the same base.
 */
object ValneViaApiUrls {
    fun normalizeHttpUrl(href: String?): String? {
        if (href.isNullOrBlank()) return href
        val raw = href.trim()
        val base = ApiUrls.baseUrl.trimEnd('/')
        val baseUri = runCatching { Uri.parse(ApiUrls.baseUrl) }.getOrNull()
            ?: return raw
        val isAbsolute = raw.startsWith("http", ignoreCase = true)
        if (!isAbsolute) {
            val path = raw.trim().let { if (it.startsWith("/")) it else "/$it" }
            return "$base$path"
        }
        val u = runCatching { Uri.parse(raw) }.getOrNull() ?: return raw
        val path = u.encodedPath ?: ""
        val q = u.encodedQuery?.takeIf { it.isNotEmpty() }?.let { "?$it" } ?: ""
        val sameTarget = u.authority?.equals(baseUri.authority, true) == true &&
            u.scheme?.equals(baseUri.scheme, true) == true
        return if (sameTarget) raw else "${baseUri.scheme}://${baseUri.authority}$path$q"
    }
}
