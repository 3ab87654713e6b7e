/*
 * Wraps an outlined text field that masks its input and accepts only digit strings up to a length
 * cap, for PIN and code entry.
 */
package com.valnevia.ui.profile

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

/** Masked field for a payment PIN or code: digits only, at most [maxLength]. */
@Composable
internal fun PinField(label: String, value: String, maxLength: Int = 6, onValueChange: (String) -> Unit) {
    // A change longer than maxLength or holding any non-digit is dropped whole and the caller is
    // not told: with the default 6, a seventh digit or a pasted "12 34" is ignored, while an empty
    // string passes, so the field can be cleared.
    OutlinedTextField(
        value = value,
        onValueChange = { if (it.length <= maxLength && it.all(Char::isDigit)) onValueChange(it) },
        label = { Text(label) },
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        shape = RoundedCornerShape(14.dp)
    )
}
