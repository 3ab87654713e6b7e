/*
 * Shows a confirmation screen after a deposit request is submitted, with a bouncing success badge,
 * a note that funds await admin approval, and two navigation buttons. The badge's scale starts at
 * half size, and a one-time effect springs it to full size. Because the scale value is read during
 * composition, each animation frame recomposes the badge. Navigation is left to the caller through
 * the onHome and onHistory callbacks.
 */
package com.valnevia.ui.wallet

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valnevia.ui.common.GmOutlineButton
import com.valnevia.ui.common.GmPrimaryButton
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmSuccessContainer
import com.valnevia.ui.theme.GmWhite

@Composable
fun PaymentSuccessScreen(onHome: () -> Unit, onHistory: () -> Unit) {
    // remember keeps the same Animatable across recompositions; without it, each frame would
    // recreate it at 0.5 and the badge would never grow.
    val scaleAnim = remember { Animatable(0.5f) }
    // Keying on Unit runs the animation once, when the screen enters composition, rather than on
    // every recomposition.
    LaunchedEffect(Unit) {
        // Medium-bouncy damping lets the scale overshoot past 1 before it settles, and low
        // stiffness makes that settling slower.
        scaleAnim.animateTo(1f, spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessLow))
    }

    Column(
        modifier = Modifier.fillMaxSize().background(GmWhite).padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // scale comes after size, so the 100 dp circle is drawn around its centre at about 50 dp
        // at first, while its layout space stays 100 dp.
        Box(
            modifier = Modifier.size(100.dp).scale(scaleAnim.value).background(GmSuccessContainer, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Text("✅", fontSize = 48.sp)
        }

        Spacer(Modifier.height(24.dp))

        Text(
            "Payment Submitted!",
            style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Black),
        )
        Spacer(Modifier.height(12.dp))
        Text(
            "Your deposit request has been submitted and is pending admin approval. Funds will be credited to your wallet once approved.",
            color = GmMuted,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )

        Spacer(Modifier.height(40.dp))

        // Both buttons only forward clicks to the callbacks; this screen performs no navigation
        // itself.
        GmPrimaryButton("Back to Home", onClick = onHome)
        Spacer(Modifier.height(12.dp))
        GmOutlineButton("View History", onClick = onHistory)
    }
}
