/*
 * Renders the upload button for a lazy list item. Tapping it launches the caller's picker, limited
 * to image MIME types; the caller's launcher handles the returned Uri. While the uploading state
 * is true, the button is disabled and shows a small spinner before its label.
 */
package com.valnevia.ui.vaults

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.VaultDetailUploadItem(
    uploading: State<Boolean>,
    pickMedia: ManagedActivityResultLauncher<String, Uri?>,
) {
    OutlinedButton(
        onClick = { pickMedia.launch("image/*") },
        modifier = Modifier.fillMaxWidth(),
        enabled = !uploading.value,
    ) {
        // Reading uploading.value here and in enabled makes this composable recompose whenever the
        // flag changes.
        if (uploading.value) {
            CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
            Spacer(Modifier.width(8.dp))
        }
        Text("Upload payment screenshot")
    }
}
