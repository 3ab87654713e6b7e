/*
 * Renders a sign-in form whose field text lives in remembered local state, while authentication
 * progress comes from AuthViewModel's state flow. Tapping Sign In calls signin with the login and
 * password, and a LaunchedEffect calls onSignedIn once state reports signedIn. When state sets
 * needsEmailVerification, the sign-in button and the top error are replaced by
 * EmailVerificationPanel. That panel holds no state: SignInScreen supplies its text, enabled flags
 * and callbacks, which ask the view model to resend a code or to verify an email with a
 * six-character code. While state.isLoading is true, a loading overlay covers the whole form.
 */
package com.valnevia.ui.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valnevia.R
import com.valnevia.ui.common.GmPrimaryButton
import com.valnevia.ui.common.LoadingOverlay
import com.valnevia.ui.theme.GmDark
import com.valnevia.ui.theme.GmDanger
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmPrimary
import com.valnevia.ui.theme.GmPrimaryContainer
import com.valnevia.ui.theme.GmSuccess
import com.valnevia.ui.theme.GmWhite

/**
 * The three callbacks only hand control back to the caller for navigation. By default, viewModel
 * comes from hiltViewModel, which scopes it to the nearest ViewModelStoreOwner.
 */
@Composable
fun SignInScreen(
    onSignedIn: () -> Unit,
    onSignUp: () -> Unit,
    onForgotPassword: () -> Unit,
    viewModel: AuthViewModel = hiltViewModel()
) {
    // The fields use remember rather than rememberSaveable, so their text survives recomposition
    // but resets when the activity is recreated, for example on rotation.
    var login by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var passwordVisible by remember { mutableStateOf(false) }
    // verifyOtp and verifyEmailInput feed only the verification panel and are never sent by the
    // Sign In button.
    var verifyOtp by remember { mutableStateOf("") }
    var verifyEmailInput by remember { mutableStateOf("") }
    val state by viewModel.state.collectAsState()

    // The key is signedIn, so the effect runs again only when that value changes. onSignedIn fires
    // once when it turns true, not on every recomposition while it stays true.
    LaunchedEffect(state.signedIn) {
        if (state.signedIn) onSignedIn()
    }

    // Each new non-null pending email overwrites whatever the user typed in the verify field. A
    // null value leaves the typed text alone.
    LaunchedEffect(state.pendingVerificationEmail) {
        state.pendingVerificationEmail?.let { verifyEmailInput = it }
    }

    // The Box lets LoadingOverlay, drawn after the Column, stack on top of the form.
    Box(Modifier.fillMaxSize()) {
        // The padding comes after verticalScroll, so it scrolls together with the content.
        Column(
            Modifier
                .fillMaxSize()
                .background(GmWhite)
                .verticalScroll(rememberScrollState())
                .padding(28.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                Modifier.fillMaxWidth().padding(bottom = 32.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text("👋", fontSize = 48.sp)
                Spacer(Modifier.height(12.dp))
                Text(
                    "Welcome Back!",
                    style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Black)
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    "Sign in to continue to ValneVia",
                    color = GmMuted,
                    style = MaterialTheme.typography.bodyMedium
                )
            }

            OutlinedTextField(
                value = login,
                onValueChange = { login = it.trim() },
                label = { Text("Email or Phone") },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                shape = RoundedCornerShape(14.dp)
            )

            Spacer(Modifier.height(12.dp))

            // The password is kept exactly as typed, with no trimming, because it is passed to
            // signin unchanged.
            OutlinedTextField(
                value = password,
                onValueChange = { password = it },
                label = { Text("Password") },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true,
                trailingIcon = {
                    IconButton(onClick = { passwordVisible = !passwordVisible }) {
                        // The icon shows what a tap will do: VisibilityOff while the text is
                        // visible, Visibility while it is masked.
                        Icon(
                            if (passwordVisible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                            contentDescription = if (passwordVisible) "Hide password" else "Show password"
                        )
                    }
                }
            )
            Spacer(Modifier.height(8.dp))
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    "Forgot password?",
                    modifier = Modifier
                        .clickable(onClick = onForgotPassword)
                        .padding(8.dp),
                    color = GmPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            // The error appears here only outside verification mode, because the panel shows the
            // same state.error and this avoids showing it twice. The fallback to an empty string
            // is needed because a delegated state property cannot be smart-cast after the null
            // check.
            if (state.error != null && !state.needsEmailVerification) {
                Text(state.error ?: "", color = GmDanger, fontSize = 13.sp)
                Spacer(Modifier.height(8.dp))
            }

            // In verification mode this panel takes the place of the Sign In button. Its verify
            // action signs the user in through the view model rather than through signin.
            if (state.needsEmailVerification) {
                EmailVerificationPanel(
                    verifyEmailInput = verifyEmailInput,
                    onVerifyEmailInputChange = { verifyEmailInput = it.trim().lowercase() },
                    verifyOtp = verifyOtp,
                    onVerifyOtpChange = { verifyOtp = it },
                    verificationResent = state.verificationResent,
                    error = state.error,
                    onSendCode = {
                        viewModel.resendVerificationFromSignIn(
                            login,
                            password,
                            verifyEmailInput.takeIf { it.isNotBlank() }
                        )
                    },
                    onVerify = {
                        val email = state.pendingVerificationEmail ?: verifyEmailInput.takeIf { it.contains("@") }
                        if (email != null) viewModel.verifyEmail(email, verifyOtp)
                    },
                    canVerify = (state.pendingVerificationEmail != null || verifyEmailInput.contains("@")) &&
                        verifyOtp.length == 6 && !state.isLoading,
                    isLoading = state.isLoading
                )
                // The spacer belongs to the panel block, so the gap disappears together with the
                // panel.
                Spacer(Modifier.height(12.dp))
            }

            // The button is enabled only when the login is not blank and the password has at least
            // six characters. For example, the password "12345" keeps it disabled, and it also
            // stays disabled while loading.
            if (!state.needsEmailVerification) {
                GmPrimaryButton(
                    "Sign In",
                    { viewModel.signin(login, password) },
                    enabled = login.isNotBlank() && password.length >= 6 && !state.isLoading
                )
            }

            Spacer(Modifier.height(20.dp))

            // Create account only calls onSignUp and leaves all of this screen's state untouched.
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("New to ValneVia?", color = GmMuted, fontSize = 14.sp)
                Spacer(Modifier.width(6.dp))
                Text(
                    "Create account",
                    modifier = Modifier
                        .clickable(onClick = onSignUp)
                        .padding(4.dp),
                    color = GmPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            }
        }

        // This is drawn last inside the Box so it sits above every control while a request runs.
        if (state.isLoading) LoadingOverlay()
    }
}

/**
 * The panel keeps no state of its own. The caller supplies every value and flag and reacts to
 * every change and action through the callbacks.
 */
@Composable
private fun EmailVerificationPanel(
    verifyEmailInput: String,
    onVerifyEmailInputChange: (String) -> Unit,
    verifyOtp: String,
    onVerifyOtpChange: (String) -> Unit,
    verificationResent: Boolean,
    error: String?,
    onSendCode: () -> Unit,
    onVerify: () -> Unit,
    canVerify: Boolean,
    isLoading: Boolean
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = GmPrimaryContainer)
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            Text(
                stringResource(R.string.auth_verify_email_title),
                color = GmDark,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(4.dp))
            Text(
                stringResource(R.string.auth_verify_email_prompt),
                color = GmMuted,
                fontSize = 12.sp
            )
            Spacer(Modifier.height(12.dp))
            OutlinedTextField(
                value = verifyEmailInput,
                onValueChange = onVerifyEmailInputChange,
                label = { Text("Email") },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                shape = RoundedCornerShape(12.dp)
            )
            Spacer(Modifier.height(8.dp))
            // The button is enabled whenever nothing is loading, even with an empty email field.
            // In that case the caller sends null as the email, together with the login and
            // password.
            OutlinedButton(
                onClick = onSendCode,
                modifier = Modifier.fillMaxWidth(),
                enabled = !isLoading,
                shape = RoundedCornerShape(12.dp)
            ) {
                Text("Send verification code")
            }
            // The success line appears only while the view model reports that a code was resent.
            if (verificationResent) {
                Spacer(Modifier.height(8.dp))
                Text(
                    stringResource(R.string.auth_verification_resent),
                    color = GmSuccess,
                    fontSize = 12.sp
                )
            }
            Spacer(Modifier.height(12.dp))
            Text(
                "Enter 6-digit code",
                color = GmMuted,
                fontSize = 12.sp
            )
            Spacer(Modifier.height(8.dp))
            // The code's value and its change handler are both kept in SignInScreen, which checks
            // the length for canVerify.
            AuthOtpField(verifyOtp, onVerifyOtpChange)
            Spacer(Modifier.height(12.dp))
            // Errors show inside the panel during verification because the screen-level error text
            // is hidden in this mode.
            if (error != null) {
                Text(error, color = GmDanger, fontSize = 13.sp)
                Spacer(Modifier.height(8.dp))
            }
            // canVerify requires a pending email or a typed one containing "@", a code of exactly
            // six characters, and no load in progress. For example, typed "abc" with no pending
            // email keeps the button disabled. onVerify repeats the email check and uses the
            // pending email ahead of the typed one.
            GmPrimaryButton("Verify & sign in", onVerify, enabled = canVerify)
        }
    }
}
