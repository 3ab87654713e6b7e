/*
 * Shows a biometric unlock screen whose behaviour comes from BiometricUnlockViewModel's state,
 * read through collectAsState. When the host is a FragmentActivity, the prompt starts on entry and
 * the Unlock button can retry it. State changes drive navigation and messages: unlocked calls
 * onUnlocked, navigateToSignIn calls onFallbackToSignIn, and errorMessage shows a snackbar. The
 * screen reports handled events back with consumeNavigateToSignIn and clearError.
 */
package com.valnevia.ui.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import com.valnevia.ui.common.GmOutlineButton
import com.valnevia.ui.common.GmPrimaryButton
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmPrimary
import com.valnevia.ui.theme.GmWhite

@Composable
fun BiometricUnlockScreen(
    onUnlocked: () -> Unit,
    onFallbackToSignIn: () -> Unit,
    viewModel: BiometricUnlockViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // The safe cast gives null outside a FragmentActivity. In that case no prompt starts on its
    // own and the Unlock button stays disabled.
    val activity = context as? FragmentActivity
    val state by viewModel.state.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on the activity, so the prompt starts when the screen enters composition and again
    // only if the host instance changes, not on every recomposition.
    LaunchedEffect(activity) {
        if (activity != null) {
            viewModel.authenticate(activity)
        }
    }

    // Runs only when the unlocked value changes, so onUnlocked is called once each time it turns
    // true.
    LaunchedEffect(state.unlocked) {
        if (state.unlocked) {
            onUnlocked()
        }
    }

    // The view model is told the event is handled before navigating, so the sign-in request is
    // treated as one-shot.
    LaunchedEffect(state.navigateToSignIn) {
        if (state.navigateToSignIn) {
            viewModel.consumeNavigateToSignIn()
            onFallbackToSignIn()
        }
    }

    // showSnackbar suspends until the snackbar is dismissed or times out, so clearError runs only
    // afterwards. If a different message arrives first, this effect is cancelled and restarted,
    // and clearError is skipped for the earlier one.
    LaunchedEffect(state.errorMessage) {
        state.errorMessage?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearError()
        }
    }

    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = GmWhite
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(GmWhite),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier.padding(28.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text("🔐", fontSize = 48.sp)
                Text(
                    text = "Unlock ValneVia",
                    style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Black),
                    textAlign = TextAlign.Center
                )
                Text(
                    text = "Use fingerprint or face to continue",
                    color = GmMuted,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
                // The same isAuthenticating flag also disables Unlock, which stops a second prompt
                // from starting while one is open.
                if (state.isAuthenticating) {
                    CircularProgressIndicator(color = GmPrimary)
                }
                GmPrimaryButton(
                    text = "Unlock",
                    onClick = { if (activity != null) viewModel.authenticate(activity) },
                    enabled = !state.isAuthenticating && activity != null
                )
                // The fallback goes through the view model, not straight to onFallbackToSignIn, so
                // navigation happens only through the navigateToSignIn effect above.
                GmOutlineButton(
                    text = "Sign in with password",
                    onClick = { viewModel.fallbackToSignIn() },
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}
