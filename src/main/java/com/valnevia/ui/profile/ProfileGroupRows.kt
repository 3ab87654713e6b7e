/*
 * Lays out one clickable row per menu entry, in list order. Each row shows the emoji, then the
 * label filling the free width, then a small muted forward arrow. Thin dividers appear only
 * between rows. ProfileGroupCard builds this with its own list and calls it inside its card
 * content.
 */
package com.valnevia.ui.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForwardIos
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valnevia.ui.theme.GmBg
import com.valnevia.ui.theme.GmMuted

class ProfileGroupRows(
    private val group: List<Triple<String, String, () -> Unit>>
) {

    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        Column {
            // Each Triple is destructured as emoji, label and action, so the element order decides
            // which is which. An empty list draws nothing.
            group.forEachIndexed { index, (emoji, label, action) ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = action)
                        .padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(emoji, fontSize = 20.sp, modifier = Modifier.padding(end = 14.dp))
                    Text(label, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
                    // With a null contentDescription, the arrow is treated as decorative, and
                    // accessibility services announce only the emoji and the label.
                    Icon(
                        Icons.AutoMirrored.Filled.ArrowForwardIos,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = GmMuted
                    )
                }
                // Divider between rows, none after the last one
                if (index < group.lastIndex) {
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = GmBg
                    )
                }
            }
        }
    }
}
