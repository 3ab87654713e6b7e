/*
 * Turns an error response body and HTTP status into one display message: parse prefers a non-blank
 * JSON message, then a string detail, then the first entry of a detail list, and otherwise falls
 * back to defaultForCode.
 */
package com.valnevia.data.remote

import org.json.JSONArray
import org.json.JSONObject

/**
 * Maps API error bodies to user-friendly messages.
 */
object ApiErrorParser {
    fun parse(raw: String?, httpCode: Int): String {
        // Null, empty or whitespace-only bodies skip parsing and use the status text.
        if (raw.isNullOrBlank()) return defaultForCode(httpCode)
        val trimmed = raw.trim()
        return try {
            val jo = JSONObject(trimmed)
            if (jo.has("success") && !jo.optBoolean("success", true)) {
                jo.optString("message").takeIf { it.isNotBlank() }?.let { return it }
            }
            jo.optString("message").takeIf { it.isNotBlank() }?.let { return it }
            when (val detail = jo.opt("detail")) {
                is String -> if (detail.isNotBlank()) return detail
                is JSONArray -> {
                    if (detail.length() > 0) {
                        // Only the first list entry is read, its msg before its message; e.g.
                        // detail [{"msg":"field required"}] returns "field required", while an
                        // entry with neither gives the generic invalid-request text whatever the
                        // status.
                        val first = detail.optJSONObject(0)
                        val msg = first?.optString("msg")?.takeIf { it.isNotBlank() }
                            ?: first?.optString("message")?.takeIf { it.isNotBlank() }
                        if (!msg.isNullOrBlank()) return msg
                    }
                    // Validation error list without a usable message
                    return "Invalid request. Please check your input."
                }
                else -> {}
            }
            defaultForCode(httpCode)
        } catch (_: Exception) {
            // Bodies that are not a JSON object, such as plain text or HTML, end here with the
            // status text.
            defaultForCode(httpCode)
        }
    }

    /**
     * Codes not listed here, such as 400 or 429, get the generic message; any code from 500 to 599
     * gets the server text.
     */
    fun defaultForCode(code: Int): String = when (code) {
        401 -> "Authentication failed. Please check your credentials."
        403 -> "You do not have permission to perform this action."
        404 -> "Not found."
        409 -> "This resource already exists."
        422 -> "Invalid request. Please check your input."
        in 500..599 -> "Server error. Try again later."
        else -> "Something went wrong. Please try again."
    }
}
