/*
 * Shows whether the user has a payment PIN and routes to the set, change or forgot flows through
 * callbacks. It loads on entry and renders from the view model's isLoading and hasPaymentPin;
 * navigation itself is left to the caller.
 */
package com.valnevia.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valnevia.ui.common.GmCard
import com.valnevia.ui.common.GmOutlineButton
import com.valnevia.ui.common.GmPrimaryButton
import com.valnevia.ui.common.ValneViaTopBar
import com.valnevia.ui.theme.GmBg
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmPrimary

/**
 * Shows whether a payment PIN is set and offers to set one, or to change or reset it.
 */
@Composable
fun SecurityPinScreen(
    onSetPin: () -> Unit,
    onChangePin: () -> Unit,
    onForgotPin: () -> Unit,
    onBack: () -> Unit,
    viewModel: SecurityPinViewModel = hiltViewModel()
) {
    // This collected state drives both the card text and which buttons appear.
    val state by viewModel.state.collectAsState()
    // Reloaded on each visit, so the screen reflects a PIN set on a screen opened from here.
    LaunchedEffect(Unit) { viewModel.load() }

    Scaffold(topBar = { ValneViaTopBar("Security & PIN", onBack) }, containerColor = GmBg) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            GmCard {
                Text("Payment PIN", style = MaterialTheme.typography.titleMedium)
                // While loading, the card shows a spinner in place of the status text.
                if (state.isLoading) {
                    CircularProgressIndicator(color = GmPrimary)
                } else {
                    Text(
                        if (state.hasPaymentPin) "Your payment PIN is set." else "No payment PIN set yet. You need one to withdraw.",
                        color = GmMuted, fontSize = 13.sp
                    )
                }
            }
            // Buttons are hidden while loading, so no flow can be opened before hasPaymentPin is
            // known.
            if (!state.isLoading) {
                // With a PIN set, the user can change it or start a reset; without one, only Set
                // payment PIN is shown.
                if (state.hasPaymentPin) {
                    GmPrimaryButton("Change payment PIN", onChangePin)
                    GmOutlineButton("Forgot payment PIN", onForgotPin, Modifier.fillMaxWidth())
                } else {
                    GmPrimaryButton("Set payment PIN", onSetPin)
                }
            }
        }
    }
}
