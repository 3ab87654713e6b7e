/*
 * Draws the upload control's content inside a row: the fixed prompt text, preceded by a small
 * spinner while an upload runs.
 */
package com.valnevia.ui.vaults

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.VaultUploadLabel(isUploading: Boolean) {
    // The 18 dp spinner and the 10 dp gap appear only while uploading, so the text shifts right
    // during that time.
    if (isUploading) {
        CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
        Spacer(Modifier.width(10.dp))
    }
    Text("Add payment screenshot", fontSize = 13.sp)
}
