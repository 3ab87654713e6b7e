/*
 * Shared Compose building blocks that give the app's screens one look: a white top bar with a back
 * button, full-width primary and outlined buttons, a padded white card, a full-screen loading
 * dimmer and the bottom tab bar. Colours come from the theme constants GmPrimary, GmText and
 * GmWhite. Both buttons are 52 dp tall with 14 dp corners, so they line up when placed together.
 * The bottom bar is built from the NavItem entries and reports the chosen route through
 * onNavigate, leaving the navigation itself to the caller.
 */
package com.valnevia.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valnevia.ui.theme.GmPrimary
import com.valnevia.ui.theme.GmText
import com.valnevia.ui.theme.GmWhite

/**
 * The title is bold theme text on a white bar. The back icon content and the empty actions slot
 * come from CommonComponentsLambdas, and onBack is the only callback.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ValneViaTopBar(title: String, onBack: () -> Unit) {
    TopAppBar(
        title = { Text(title, color = GmText, fontWeight = FontWeight.Bold) },
        navigationIcon = { IconButton(onClick = onBack, content = CommonComponentsLambdas.backIcon) },
        actions = CommonComponentsLambdas.emptyActions,
        colors = TopAppBarDefaults.topAppBarColors(containerColor = GmWhite)
    )
}

@Composable
fun GmPrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
) {
    // Enabled only when enabled is true and loading is false, so the button cannot be tapped again
    // while a request runs. The caller's modifier comes first, then full width and a fixed 52 dp
    // height are added to it.
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().height(52.dp),
        enabled = enabled && !loading,
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(containerColor = GmPrimary, contentColor = GmWhite)
    ) {
        // While loading, a 20 dp white spinner takes the place of the label, so the button keeps
        // its size and shape.
        if (loading) CircularProgressIndicator(Modifier.size(20.dp), color = GmWhite, strokeWidth = 2.dp)
        else Text(text, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun GmOutlineButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Unlike the primary button it does not fill the width; the caller's modifier decides that.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.height(52.dp),
        shape = RoundedCornerShape(14.dp)
    ) {
        Text(text, color = GmPrimary, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun GmCard(content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = GmWhite)
    ) {
        // The caller's content is laid out in a column with 16 dp of inner padding on every side.
        Column(Modifier.padding(16.dp), content = content)
    }
}

/** Dims the screen and shows a spinner while a request runs. */
@Composable
fun LoadingOverlay() {
    // The translucent black layer fills the whole parent, and the spinner is centred on it in the
    // primary colour.
    Box(
        Modifier.fillMaxSize().background(Color(0x66000000)),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = GmPrimary)
    }
}

@Composable
fun ValneViaBottomNav(currentRoute: String, onNavigate: (String) -> Unit) {
    // Tabs appear in the declaration order of NavItem.entries, and a tab is selected when its
    // route equals currentRoute. Tapping the tab that is already selected calls nothing, so the
    // same screen is not pushed a second time.
    NavigationBar(containerColor = GmWhite) {
        NavItem.entries.forEach { item ->
            NavigationBarItem(
                selected = item.route == currentRoute,
                onClick = { if (item.route != currentRoute) onNavigate(item.route) },
                icon = { Text(item.icon) },
                label = { Text(item.label) }
            )
        }
    }
}
