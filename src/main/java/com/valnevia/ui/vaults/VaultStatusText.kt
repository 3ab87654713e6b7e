/*
 * Shows the investment's status label as small bold text in the given colour, padded 10 dp
 * sideways and 4 dp vertically.
 */
package com.valnevia.ui.vaults

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valnevia.data.remote.dto.InvestmentDto
import com.valnevia.ui.common.vaultStatusLabel

@Composable
internal fun VaultStatusText(inv: InvestmentDto, statusColor: Color) {
    // The text comes from vaultStatusLabel, and the caller chooses the colour.
    Text(
        inv.vaultStatusLabel(),
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
        color = statusColor,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
    )
}
