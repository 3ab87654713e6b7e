/*
 * Access token with its type, which defaults to "bearer" when not given.
 */
package com.valnevia.data.remote.dto

data class TokenData(val access_token: String, val token_type: String = "bearer")
