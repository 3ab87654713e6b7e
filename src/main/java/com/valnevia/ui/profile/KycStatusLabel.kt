/*
 * Renders a small bold white label from a Compose State holding a nullable user; invoking the
 * instance inside a composition reads that state, so the label is redrawn when the user changes.
 */
package com.valnevia.ui.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valnevia.data.remote.dto.UserDto

// Shows the user's KYC status, defaulting to "pending" when unknown.
internal class KycStatusLabel(val user: State<UserDto?>) {
    @Composable
    operator fun invoke() {
        val kycStatus = user.value?.kyc_status ?: "pending"
        // Only the first character is titlecased, so "verified" shows as "KYC: Verified" and
        // "in_review" as "KYC: In_review", while an empty status leaves just "KYC: ".
        val statusText = "KYC: " + kycStatus.replaceFirstChar { it.titlecase() }
        Text(
            text = statusText,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
            color = Color.White, fontSize = 11.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
