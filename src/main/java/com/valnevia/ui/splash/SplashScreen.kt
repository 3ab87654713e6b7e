/*
 * Shows a branded splash screen until the view model reports an outcome, then waits briefly and
 * hands control to one of three navigation callbacks. The outcome flow is collected as Compose
 * state, and a LaunchedEffect keyed on that state does the routing. Two independent infinite
 * transitions drive a bobbing logo and a sweeping loading pill; they affect only drawing and never
 * the routing. The animations keep running until a callback moves the user away from this
 * composable.
 */
package com.valnevia.ui.splash

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valnevia.R
import com.valnevia.ui.theme.GmGold
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmPrimary
import kotlinx.coroutines.delay

@Composable
fun SplashScreen(
    onAuthenticated: () -> Unit,
    onBiometricRequired: () -> Unit,
    onUnauthenticated: () -> Unit,
    viewModel: SplashViewModel = hiltViewModel()
) {
    // A null value means no decision yet; the screen just animates until a non-null outcome
    // arrives.
    val outcome by viewModel.outcome.collectAsState()

    // Keyed on outcome, so a new value cancels the running effect and starts another; a change
    // during the 220 ms delay drops the pending navigation and routes on the new value instead.
    LaunchedEffect(outcome) {
        if (outcome != null) {
            delay(220)
            // The null branch keeps this when exhaustive, because a delegated property is not
            // smart-cast by the null check above.
            when (outcome) {
                SplashOutcome.Authenticated -> onAuthenticated()
                SplashOutcome.BiometricRequired -> onBiometricRequired()
                SplashOutcome.Unauthenticated -> onUnauthenticated()
                null -> Unit
            }
        }
    }

    val infinite = rememberInfiniteTransition(label = "logo_bob")
    // Moves from 0 to -12 and back in Reverse mode, so one full up-and-down cycle takes 2600 ms;
    // negative y shifts the logo upward.
    val logoOffset by infinite.animateFloat(
        initialValue = 0f,
        targetValue = -12f,
        animationSpec = infiniteRepeatable(
            animation = tween(1300, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "logo_bob_y"
    )

    val sweep = rememberInfiniteTransition(label = "loading_sweep")
    // Ramps linearly from 0 to 1 over 1100 ms, then jumps back to 0, so the pill sweeps in one
    // direction only.
    val sweepProgress by sweep.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1100, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "sweep"
    )

    Box(
        Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        Column(
            Modifier
                .align(Alignment.Center)
                .offset(y = logoOffset.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Image(
                painter = painterResource(id = R.drawable.valnevia_splash_logo),
                contentDescription = "ValneVia",
                modifier = Modifier
                    .widthIn(max = 320.dp)
                    .heightIn(max = 240.dp)
                    .padding(horizontal = 24.dp),
                contentScale = ContentScale.Fit
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = "Smart Wealth. Secure Future.",
                color = GmMuted,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 24.dp)
            )
        }

        // maxWidth here is the bar's width after the 32 dp horizontal padding, which the pill math
        // below depends on.
        BoxWithConstraints(
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(horizontal = 32.dp, vertical = 24.dp)
                .height(3.dp)
        ) {
            val trackColor = Color(0xFFE8E8EC)
            val pillFraction = 0.42f
            // For a 296 dp track the pill is 296 × 0.42 = 124.32 dp wide.
            val pillW = maxWidth * pillFraction

            Box(
                Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(2.dp))
                    .background(trackColor)
            )
            Box(
                Modifier
                    .fillMaxHeight()
                    .width(pillW)
                    .offset(x = (maxWidth - pillW) * sweepProgress)
                    .clip(RoundedCornerShape(2.dp))
                    .background(Brush.horizontalGradient(listOf(GmGold, GmPrimary)))
            )
        }
    }
}
