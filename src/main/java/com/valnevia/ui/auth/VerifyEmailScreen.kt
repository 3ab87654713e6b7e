/*
 * Verifies the address passed in by the caller. The typed code goes to AuthViewModel.verifyEmail,
 * and the resend button asks resendVerificationEmail for a fresh one. The screen is left through
 * onVerified when the state shows either emailVerified or signedIn, so reaching either state moves
 * on the same way.
 */
package com.valnevia.ui.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valnevia.R
import com.valnevia.ui.common.GmPrimaryButton
import com.valnevia.ui.common.LoadingOverlay
import com.valnevia.ui.common.ValneViaTopBar
import com.valnevia.ui.theme.GmDanger
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmPrimary
import com.valnevia.ui.theme.GmSuccess
import com.valnevia.ui.theme.GmWhite

/**
 * Takes the code sent to [email]; onVerified runs once the server accepts it.
 */
@Composable
fun VerifyEmailScreen(
    email: String,
    onVerified: () -> Unit,
    onBack: () -> Unit,
    viewModel: AuthViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsState()
    var otp by remember { mutableStateOf("") }

    // Keyed on both flags, so a change in either reruns it; if one is already true when the screen
    // appears, onVerified runs straight away.
    LaunchedEffect(state.emailVerified, state.signedIn) {
        if (state.emailVerified || state.signedIn) onVerified()
    }

    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize().background(GmWhite)) {
            ValneViaTopBar(stringResource(R.string.auth_verify_email_title), onBack)
            Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Uses the email parameter, not view model state.
                Text("Enter the 6-digit code we sent to $email", color = GmMuted, fontSize = 14.sp)
                AuthOtpField(otp) { otp = it }
                state.error?.let { Text(it, color = GmDanger, fontSize = 13.sp) }
                // The resent notice stays as long as the state flag is true.
                if (state.verificationResent) {
                    Text(stringResource(R.string.auth_verification_resent), color = GmSuccess, fontSize = 12.sp)
                }
                // Enabled only for a full six-digit code, which AuthOtpField guarantees to be
                // digits.
                GmPrimaryButton("Verify", { viewModel.verifyEmail(email, otp) }, enabled = otp.length == 6 && !state.isLoading)
                // Resend targets the same email parameter as Verify.
                TextButton(onClick = { viewModel.resendVerificationEmail(email) }, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.auth_resend_verification), color = GmPrimary, fontWeight = FontWeight.Bold)
                }
            }
        }
        // Drawn on top of the column whenever state.isLoading is true.
        if (state.isLoading) LoadingOverlay()
    }
}
