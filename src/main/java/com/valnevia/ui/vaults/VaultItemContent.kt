/*
 * Draws one row of the investment list, chosen by index, as a VaultCard that is marked uploading
 * when its id matches the current uploading id. Tapping the card reports the investment's id. The
 * card's upload action records that id as pending and then opens the image picker.
 */
package com.valnevia.ui.vaults

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.valnevia.data.remote.dto.InvestmentDto

internal class VaultItemContent(
    val items: List<InvestmentDto>,
    val onVaultClick: (Int) -> Unit,
    val uploadingId: State<Int?>,
    val pickMedia: ManagedActivityResultLauncher<String, Uri?>,
    val pendingInvestmentId: MutableState<Int?>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val inv = items[index]
        // Reading the state here makes this row recompose whenever the uploading id changes.
        val currentUploadingId = uploadingId.value
        // The click callback is rebuilt only when the callback or the investment changes.
        val onClick = remember(onVaultClick, inv) { VaultClickAction(onVaultClick, inv) }
        VaultCard(
            inv,
            currentUploadingId == inv.id,
            Modifier.clickable(onClick = onClick),
            onUpload = VaultUploadAction(inv, pickMedia, pendingInvestmentId),
        )
    }
}
