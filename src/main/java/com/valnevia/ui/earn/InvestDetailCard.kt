/*
 * Renders an amount-entry card in which the user types an investment amount and, once a positive
 * amount is known, sees the projected final value and profit. The text field reads and writes the
 * caller's MutableState<String>. The parsed amount and both projected figures arrive as separate
 * parameters, so the caller must recompute them from the edited text for the summary to follow the
 * input. The currency appears as the field's label and prefix, and sym prefixes the formatted
 * figures.
 */
package com.valnevia.ui.earn

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valnevia.ui.theme.GmMuted
import com.valnevia.ui.theme.GmSuccess
import com.valnevia.ui.theme.GmSuccessContainer

@Composable
internal fun ColumnScope.InvestDetailCard(parsedAmount: Double, amountDelegate: MutableState<String>, currency: String, sym: String, finalValue: Double, totalEarned: Double) {
    Column(Modifier.padding(16.dp)) {
        Text("Enter Amount", style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(12.dp))
        // Delegating to the caller's state means each accepted edit writes straight into
        // amountDelegate, so anything reading that state recomposes with the new text.
        var amount by amountDelegate
        // Only accept input made of digits and decimal points
        val onValueChange = remember { { v: String -> if (v.all { it.isDigit() || it == '.' }) amount = v } }
        OutlinedTextField(
            value = amount,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Amount in $currency") },
            prefix = { Text(currency) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            shape = RoundedCornerShape(12.dp)
        )

        // Zero or negative amounts hide the whole summary row, including its top spacer.
        if (parsedAmount > 0) {
            Spacer(Modifier.height(12.dp))
            // SpaceBetween pushes the expected return to the left edge and the profit to the right
            // edge of the tinted box.
            Row(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(GmSuccessContainer)
                    .padding(12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Column {
                    Text("Expected Return", color = GmMuted, fontSize = 11.sp)
                    Text(
                        "$sym%.2f".format(finalValue),
                        color = GmSuccess,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Black
                    )
                }
                Column(horizontalAlignment = Alignment.End) {
                    Text("Profit", color = GmMuted, fontSize = 11.sp)
                    // Uses the same two-decimal format with a literal plus sign, so totalEarned
                    // 52.456 shows +$52.46.
                    Text(
                        "+$sym%.2f".format(totalEarned),
                        color = GmSuccess,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
