/*
 * Sign-in credentials, a login string and a password, both required and non-null.
 */
package com.valnevia.data.remote.dto

data class SigninRequest(val login: String, val password: String)
