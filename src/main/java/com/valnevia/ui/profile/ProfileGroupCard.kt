/*
 * Wraps a group of profile menu entries in one white, rounded, lightly elevated card. Each entry
 * is a triple of emoji, label and click action. The card passes the whole list to
 * ProfileGroupRows, which draws the rows inside the card's column scope.
 */
package com.valnevia.ui.profile

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valnevia.ui.theme.GmWhite

/**
 * The triple order is emoji, label, action, as ProfileGroupRows destructures it.
 */
class ProfileGroupCard(
    private val group: List<Triple<String, String, () -> Unit>>
) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 6.dp),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = GmWhite),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
            content = { ProfileGroupRows(group)(this) }
        )
    }
}
