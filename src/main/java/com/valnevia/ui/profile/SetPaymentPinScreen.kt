/*
 * Sets a payment PIN in two stages: a button asks the view model to email a code, and once otpSent
 * is true the screen shows fields for that code and the new PIN. Typed values stay local, and the
 * view model's success flag triggers reset and then onDone.
 */
package com.valnevia.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valnevia.ui.common.GmOutlineButton
import com.valnevia.ui.common.GmPrimaryButton
import com.valnevia.ui.common.ValneViaTopBar
import com.valnevia.ui.theme.GmBg
import com.valnevia.ui.theme.GmDanger
import com.valnevia.ui.theme.GmMuted

/**
 * Sends a code to the user's email, then sets the PIN with that code; onDone runs once it is set.
 */
@Composable
fun SetPaymentPinScreen(
    onDone: () -> Unit,
    onBack: () -> Unit,
    viewModel: SetPaymentPinViewModel = hiltViewModel()
) {
    val ui by viewModel.ui.collectAsState()
    var otp by remember { mutableStateOf("") }
    var pin by remember { mutableStateOf("") }

    // Restarts whenever success changes, so it acts on the change to true; on first composition
    // with success false it does nothing. reset is called before onDone.
    LaunchedEffect(ui.success) {
        if (ui.success) { viewModel.reset(); onDone() }
    }

    Scaffold(topBar = { ValneViaTopBar("Set Payment PIN", onBack) }, containerColor = GmBg) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text("We send a code to your email to confirm it is you.", color = GmMuted, fontSize = 13.sp)
            // The label turns to "Resend code" once a code has been sent. The button stays
            // enabled, but the lambda ignores taps while a send is running.
            GmOutlineButton(
                if (ui.otpSent) "Resend code" else "Send code",
                { if (!ui.isSendingOtp) viewModel.sendOtp() },
                Modifier.fillMaxWidth()
            )
            if (ui.otpSent) {
                PinField("Code from email", otp) { otp = it }
                PinField("New PIN (4-6 digits)", pin) { pin = it }
                // Enabled only for a 6-digit code and a 4 to 6 digit PIN while nothing is
                // submitting; PinField already caps both at 6.
                GmPrimaryButton(
                    "Set PIN",
                    { viewModel.submit(otp, pin) },
                    enabled = otp.length == 6 && pin.length in 4..6 && !ui.isSubmitting,
                    loading = ui.isSubmitting
                )
            }
            ui.error?.let { Text(it, color = GmDanger, fontSize = 13.sp) }
        }
    }
}
