/*
 * Runs the password reset against AuthViewModel. Email, code and new password live in local state,
 * and forgotPasswordRequest sends the first step. Once state.forgotRequestSent is true, the same
 * column shows the code and password fields for forgotPasswordConfirm. Leaving the screen depends
 * on state.forgotConfirmed, and the error text and loading overlay read the same state.
 */
package com.valnevia.ui.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valnevia.ui.common.GmPrimaryButton
import com.valnevia.ui.common.LoadingOverlay
import com.valnevia.ui.common.ValneViaTopBar
import com.valnevia.ui.theme.GmDanger
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmWhite

/**
 * Two steps: request a code for the email, then enter it with the new password. onDone runs once
 * the password is reset.
 */
@Composable
fun ForgotPasswordScreen(
    onDone: () -> Unit,
    onBack: () -> Unit,
    viewModel: AuthViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsState()
    // remember holds these inputs across recompositions only; they are not written to saved
    // instance state.
    var email by remember { mutableStateOf("") }
    var otp by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }

    // Keyed on forgotConfirmed, the effect reruns when it flips; the check stops the first run,
    // while it is false, from calling onDone.
    LaunchedEffect(state.forgotConfirmed) {
        if (state.forgotConfirmed) onDone()
    }

    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize().background(GmWhite)) {
            ValneViaTopBar("Forgot Password", onBack)
            Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedTextField(
                    value = email,
                    onValueChange = { email = it.trim() },
                    label = { Text("Email") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    enabled = !state.forgotRequestSent,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                    shape = RoundedCornerShape(14.dp)
                )
                if (!state.forgotRequestSent) {
                    // The only email check is an @ sign, so "a@" already enables sending. Loading
                    // disables the button to avoid a second request.
                    GmPrimaryButton("Send code", { viewModel.forgotPasswordRequest(email) }, enabled = email.contains("@") && !state.isLoading)
                } else {
                    // signupEmail from the view model takes precedence over the typed address when
                    // it is set.
                    Text("Enter the code sent to ${state.signupEmail ?: email} and your new password.", color = GmMuted, fontSize = 13.sp)
                    AuthOtpField(otp) { otp = it }
                    OutlinedTextField(
                        value = newPassword,
                        onValueChange = { newPassword = it },
                        label = { Text("New password (min 6 characters)") },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                        visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                        shape = RoundedCornerShape(14.dp)
                    )
                    GmPrimaryButton(
                        "Reset password",
                        { viewModel.forgotPasswordConfirm(state.signupEmail ?: email, otp, newPassword) },
                        enabled = otp.length == 6 && newPassword.length >= 6 && !state.isLoading
                    )
                }
                // Errors show under whichever step is active.
                state.error?.let { Text(it, color = GmDanger, fontSize = 13.sp) }
            }
        }
        // Drawn last in the Box, so the overlay lies over the form.
        if (state.isLoading) LoadingOverlay()
    }
}
