/*
 * Lets the user replace the payment PIN by entering the current PIN and a new one. Both are held
 * in remembered local state until submit. The view model reports progress, errors and success
 * through ui. On success the view model is reset and onDone runs, which in the navigation graph
 * pops this screen.
 */
package com.valnevia.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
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
import com.valnevia.ui.common.GmPrimaryButton
import com.valnevia.ui.common.ValneViaTopBar
import com.valnevia.ui.theme.GmBg
import com.valnevia.ui.theme.GmDanger

/**
 * Current PIN and new PIN; onDone runs once the server accepts the change.
 */
@Composable
fun ChangePaymentPinScreen(
    onDone: () -> Unit,
    onBack: () -> Unit,
    viewModel: ChangePaymentPinViewModel = hiltViewModel()
) {
    val ui by viewModel.ui.collectAsState()
    var currentPin by remember { mutableStateOf("") }
    var newPin by remember { mutableStateOf("") }

    // The effect restarts whenever ui.success changes and acts only when it is true; reset runs
    // before onDone.
    LaunchedEffect(ui.success) {
        if (ui.success) { viewModel.reset(); onDone() }
    }

    Scaffold(topBar = { ValneViaTopBar("Change Payment PIN", onBack) }, containerColor = GmBg) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            PinField("Current PIN", currentPin) { currentPin = it }
            PinField("New PIN (4-6 digits)", newPin) { newPin = it }
            // A message from the view model, when present, appears above the button in the danger
            // colour.
            ui.error?.let { Text(it, color = GmDanger, fontSize = 13.sp) }
            GmPrimaryButton(
                "Change PIN",
                { viewModel.submit(currentPin, newPin) },
                enabled = currentPin.length in 4..6 && newPin.length in 4..6 && !ui.isLoading,
                loading = ui.isLoading
            )
        }
    }
}
