/*
 * Collects the account fields in local state, enables Sign Up only when canSubmit holds, and
 * passes all six values to AuthViewModel.signup. The effect waits for the shared state to report
 * signupSucceeded together with a signupEmail. It then calls resetTransient and hands that email
 * to onSignedUp. The error text and loading overlay read the same state.
 */
package com.valnevia.ui.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valnevia.ui.common.GmPrimaryButton
import com.valnevia.ui.common.LoadingOverlay
import com.valnevia.ui.theme.GmDanger
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmPrimary
import com.valnevia.ui.theme.GmWhite

/**
 * Account form; once the server accepts it, onSignedUp gets the email the code was sent to.
 */
@Composable
fun SignUpScreen(
    onSignedUp: (String) -> Unit,
    onSignIn: () -> Unit,
    viewModel: AuthViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsState()
    var email by remember { mutableStateOf("") }
    var firstName by remember { mutableStateOf("") }
    var lastName by remember { mutableStateOf("") }
    var mobile by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var referralCode by remember { mutableStateOf("") }

    LaunchedEffect(state.signupSucceeded) {
        // Read before resetTransient runs, so the email passed on is the one the success came
        // with, whatever that call clears.
        val sentTo = state.signupEmail
        // A success without a signupEmail does nothing, so onSignedUp never gets a null address.
        if (state.signupSucceeded && sentTo != null) {
            viewModel.resetTransient()
            onSignedUp(sentTo)
        }
    }

    // The referral code is left out, so it stays optional. Worked case: mobile 98765 fails the
    // 10..15 length range and 9876543210 passes; a first name of only spaces fails isNotBlank.
    val canSubmit = email.contains("@") && firstName.isNotBlank() && lastName.isNotBlank() &&
        mobile.length in 10..15 && password.length >= 6 && !state.isLoading

    Box(Modifier.fillMaxSize()) {
        Column(
            Modifier.fillMaxSize().background(GmWhite).verticalScroll(rememberScrollState()).padding(28.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text("Create Account", style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Black))
            Text("Join ValneVia and start growing your money", color = GmMuted, fontSize = 14.sp)
            // Leading and trailing spaces are removed as typed.
            SignUpField("Email", email, KeyboardType.Email) { email = it.trim() }
            SignUpField("First name", firstName) { firstName = it }
            SignUpField("Last name", lastName) { lastName = it }
            // Digits only, up to 15: typing +44 is ignored whole because + is not a digit, and a
            // sixteenth digit is not taken.
            SignUpField("Mobile number", mobile, KeyboardType.Phone) { if (it.all(Char::isDigit) && it.length <= 15) mobile = it }
            OutlinedTextField(
                value = password,
                onValueChange = { password = it },
                label = { Text("Password (min 6 characters)") },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                shape = RoundedCornerShape(14.dp)
            )
            // Passed to signup even when empty.
            SignUpField("Referral code (optional)", referralCode) { referralCode = it.trim() }
            // Errors from the view model appear right above Sign Up.
            state.error?.let { Text(it, color = GmDanger, fontSize = 13.sp) }
            GmPrimaryButton(
                "Sign Up",
                { viewModel.signup(email, firstName, lastName, mobile, password, referralCode) },
                enabled = canSubmit
            )
            // Leaves for sign-in through the caller's callback; no view model call is made.
            TextButton(onClick = onSignIn, modifier = Modifier.fillMaxWidth()) {
                Text("Already have an account? Sign in", color = GmPrimary, fontWeight = FontWeight.Bold)
            }
        }
        // Drawn after the column, so it covers the form while loading.
        if (state.isLoading) LoadingOverlay()
    }
}

/**
 * Shared look for the plain text fields. onValueChange comes last so callers can pass it as a
 * trailing lambda, and keyboardType defaults to plain text.
 */
@Composable
private fun SignUpField(
    label: String,
    value: String,
    keyboardType: KeyboardType = KeyboardType.Text,
    onValueChange: (String) -> Unit
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        shape = RoundedCornerShape(14.dp)
    )
}
