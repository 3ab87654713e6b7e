/*
 * Carries a messaging token; device_id is optional and defaults to null.
 */
package com.valnevia.data.remote.dto

data class FcmTokenRequest(val token: String, val device_id: String? = null)
