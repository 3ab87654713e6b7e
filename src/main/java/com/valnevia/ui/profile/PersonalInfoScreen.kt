/*
 * Shows a profile form whose state comes from a Hilt-provided view model, with local text state
 * for the first name, last name and mobile number. The fields are filled from the loaded user,
 * edited on screen, checked into a save flag and passed to save when the button is pressed. Three
 * effects react to state changes. A new user refills the fields, an error is shown once and then
 * cleared, and a successful save shows a confirmation, clears the flag and then calls onSaved
 * followed by onBack. While loading, the button is disabled and an overlay covers the content.
 */
package com.valnevia.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valnevia.ui.common.GmPrimaryButton
import com.valnevia.ui.common.ValneViaTopBar
import com.valnevia.ui.common.LoadingOverlay
import com.valnevia.ui.theme.GmBg
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmText
import com.valnevia.ui.theme.GmWhite

@Composable
fun PersonalInfoScreen(
    onBack: () -> Unit,
    onSaved: () -> Unit,
    viewModel: PersonalInfoViewModel = hiltViewModel()
) {
    // collectAsState recomposes the screen each time the view model emits a new state.
    val uiState by viewModel.state.collectAsState()
    val snackbar = remember { SnackbarHostState() }

    // Because remember is used rather than rememberSaveable, edits held here are lost if the
    // composition is recreated, and the user effect then refills them from uiState.user.
    var firstName by remember { mutableStateOf("") }
    var lastName by remember { mutableStateOf("") }
    var mobile by remember { mutableStateOf("") }

    // Keyed on the user value, so each new user overwrites the fields and discards any unsaved
    // edits. A null user leaves the fields unchanged.
    LaunchedEffect(uiState.user) {
        uiState.user?.let {
            firstName = it.first_name
            lastName = it.last_name
            mobile = it.mobile
        }
    }

    // showSnackbar suspends until the message is dismissed. Clearing the error afterwards resets
    // the key to null, so a later error with the same text relaunches this effect.
    LaunchedEffect(uiState.error) {
        uiState.error?.let {
            snackbar.showSnackbar(it)
            viewModel.clearError()
        }
    }
    // Navigation waits until the confirmation snackbar is dismissed or times out. clearSaved runs
    // first so that a saved flag still set to true cannot show the message again.
    LaunchedEffect(uiState.saved) {
        if (uiState.saved) {
            snackbar.showSnackbar("Profile updated")
            viewModel.clearSaved()
            onSaved()
            onBack()
        }
    }

    // Names must be filled in and the mobile number must be 10 to 15 digits
    val canSave = firstName.isNotBlank() && lastName.isNotBlank() &&
        mobile.all { it.isDigit() } && mobile.length in 10..15

    Scaffold(
        snackbarHost = { SnackbarHost(snackbar) },
        containerColor = GmWhite
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            Column(Modifier.fillMaxSize()) {
                ValneViaTopBar("Personal Info", onBack)
                // weight(1f) gives the scrolling form only the space left below the top bar, so
                // the scroll works inside that area.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Email and username read-only
                    uiState.user?.email?.let { email ->
                        ReadOnlyField("Email", email)
                    }
                    // Like the email row above, this row is omitted when the user or the value is
                    // null. Neither value is editable or passed to save.
                    uiState.user?.username?.let { username ->
                        ReadOnlyField("Username", username)
                    }

                    // Text is sent as typed without trimming, and canSave only needs it to be
                    // non-blank. For example, " Ann" passes unchanged.
                    OutlinedTextField(
                        value = firstName,
                        onValueChange = { firstName = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("First name") },
                        singleLine = true,
                        shape = RoundedCornerShape(14.dp)
                    )

                    OutlinedTextField(
                        value = lastName,
                        onValueChange = { lastName = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Last name") },
                        singleLine = true,
                        shape = RoundedCornerShape(14.dp)
                    )

                    // The filter rejects any edit that adds a non-digit or goes past 15
                    // characters, so the upper bound is enforced here. The lower bound of 10 is
                    // left to canSave. For example, a 9-digit number is accepted while typing but
                    // keeps Save disabled.
                    OutlinedTextField(
                        value = mobile,
                        onValueChange = { if (it.all(Char::isDigit) && it.length <= 15) mobile = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Mobile number") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        shape = RoundedCornerShape(14.dp)
                    )

                    Spacer(Modifier.height(8.dp))

                    // enabled also requires that no load is in progress. onClick checks canSave
                    // again before calling save.
                    GmPrimaryButton(
                        text = "Save changes",
                        enabled = canSave && !uiState.isLoading,
                        onClick = { if (canSave) viewModel.save(firstName, lastName, mobile) }
                    )
                }
            }
            // Drawn after the Column inside the Box, so the overlay sits on top of the whole form.
            if (uiState.isLoading) LoadingOverlay()
        }
    }
}

/**
 * Shows a muted label above a bold value in a tinted box with the same 14 dp corners as the
 * editable fields, for data the form displays but never saves.
 */
@Composable
private fun ReadOnlyField(label: String, value: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(GmBg, RoundedCornerShape(14.dp))
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top
    ) {
        Text(label, color = GmMuted, fontSize = 12.sp, fontWeight = FontWeight.Medium)
        Spacer(Modifier.height(4.dp))
        Text(value,
            color = GmText,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold)
    }
}
