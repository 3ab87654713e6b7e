/*
 * Carries email, login and password for resending verification; each defaults to null, so any of
 * them may be left out.
 */
package com.valnevia.data.remote.dto

data class ResendVerificationRequest(
    val email: String? = null,
    val login: String? = null,
    val password: String? = null
)
