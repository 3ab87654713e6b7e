/*
 * Resets a forgotten payment PIN in two steps driven by the view model's state: a button asks for
 * a reset code, and once step leaves 0 the screen shows fields for the emailed code and the new
 * PIN. The typed values live in the composable, while loading, step, success text and error text
 * come from the view model.
 */
package com.valnevia.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valnevia.ui.common.GmPrimaryButton
import com.valnevia.ui.common.ValneViaTopBar
import com.valnevia.ui.theme.GmBg
import com.valnevia.ui.theme.GmDanger
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmSuccess

/**
 * Step 0 requests a reset code; step 1 takes the code and the new PIN.
 */
@Composable
fun ForgotPaymentPinScreen(
    onBack: () -> Unit,
    viewModel: ForgotPaymentPinViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsState()
    // Kept with remember, so the typed code and PIN survive recomposition but not recreation of
    // the screen.
    var otp by remember { mutableStateOf("") }
    var newPin by remember { mutableStateOf("") }

    Scaffold(topBar = { ValneViaTopBar("Forgot Payment PIN", onBack) }, containerColor = GmBg) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            state.doneMessage?.let { Text(it, color = GmSuccess, fontSize = 14.sp) }
            // Any step other than 0 shows the code-and-PIN form.
            if (state.step == 0) {
                Text("We send a reset code to your email.", color = GmMuted, fontSize = 13.sp)
                // Each tap calls consumeDone before requestReset; while isLoading is true the
                // button is disabled and shows progress.
                GmPrimaryButton("Send reset code", { viewModel.consumeDone(); viewModel.requestReset() }, enabled = !state.isLoading, loading = state.isLoading)
            } else {
                PinField("Code from email", otp) { otp = it }
                PinField("New PIN (4-6 digits)", newPin) { newPin = it }
                // PinField caps input at 6 digits, so the code needs exactly 6 and the PIN 4 to 6;
                // a 5-digit code, for example, keeps the button disabled.
                GmPrimaryButton(
                    "Reset PIN",
                    { viewModel.confirm(otp, newPin) },
                    enabled = otp.length == 6 && newPin.length in 4..6 && !state.isLoading,
                    loading = state.isLoading
                )
            }
            // The error line sits below whichever step is shown.
            state.error?.let { Text(it, color = GmDanger, fontSize = 13.sp) }
        }
    }
}
