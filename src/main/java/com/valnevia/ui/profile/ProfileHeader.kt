/*
 * Draws the profile header: a circle with the first letter of the name, the full name, the email
 * if present, and a KYC label, all on a vertical gradient. A null user gets a placeholder name and
 * no email.
 */
package com.valnevia.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valnevia.data.remote.dto.UserDto
import com.valnevia.ui.theme.GmPrimary
import com.valnevia.ui.theme.GmPrimaryDark
import com.valnevia.ui.theme.GmWhite

/** Avatar initial, full name, email and KYC label on the brand gradient. */
@Composable
internal fun ProfileHeader(user: UserDto?) {
    // Null name parts are dropped and the rest are joined by a space. A blank result, such as from
    // a null user or two empty parts, becomes "…". With first name "jo" and a null last name, the
    // result is "jo".
    val name = listOfNotNull(user?.first_name, user?.last_name).joinToString(" ").ifBlank { "…" }
    Column(
        Modifier.fillMaxWidth()
            .background(Brush.verticalGradient(listOf(GmPrimary, GmPrimaryDark)))
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(Modifier.size(64.dp).background(GmWhite, CircleShape), contentAlignment = Alignment.Center) {
            // Takes only the first character and upper-cases it: "jo" gives "J", and the
            // placeholder gives "…".
            Text(name.take(1).uppercase(), color = GmPrimary, fontSize = 28.sp, fontWeight = FontWeight.Black)
        }
        Spacer(Modifier.height(10.dp))
        Text(name, color = GmWhite, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        user?.email?.let { Text(it, color = GmWhite.copy(alpha = 0.75f), fontSize = 13.sp) }
        Spacer(Modifier.height(8.dp))
        Box(Modifier.background(GmWhite.copy(alpha = 0.2f), RoundedCornerShape(12.dp))) {
            // KycStatusLabel receives a State that holds the latest user, and its result is
            // invoked at once to draw the label inside the translucent box.
            KycStatusLabel(rememberUpdatedState(user))()
        }
    }
}
