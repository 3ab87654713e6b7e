/*
 * Draws a tappable logout card for a lazy list. Tapping anywhere on the card sets the shared
 * showLogoutDialog flag to true, so any composable reading that same state recomposes. The card
 * never sets the flag back to false; that is left to the owner of the state.
 */
package com.valnevia.ui.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valnevia.ui.theme.GmRed
import com.valnevia.ui.theme.GmWhite

/**
 * The MutableState is passed in rather than created here, so the flag outlives this object and is
 * shared with the code that holds it.
 */
class LogoutCard(
    private val showLogoutDialog: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // clickable comes after the outer padding, so the tap area covers the card's full width
        // but not the 16 by 6 dp margin around it.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 6.dp)
                .clickable { showLogoutDialog.value = true },
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = GmWhite)
        ) {
            Row(
                modifier = Modifier.padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("🚪", fontSize = 20.sp, modifier = Modifier.padding(end = 14.dp))
                // weight(1f) lets the label take the rest of the row after the 20 sp emoji and its
                // 14 dp gap.
                Text(
                    "Logout",
                    fontWeight = FontWeight.SemiBold,
                    color = GmRed,
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}
