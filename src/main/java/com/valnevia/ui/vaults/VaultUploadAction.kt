/*
 * Builds the callback behind a vault's upload control, which opens a picker for any image type.
 */
package com.valnevia.ui.vaults

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

import com.valnevia.data.remote.dto.InvestmentDto

internal fun VaultUploadAction(
    inv: InvestmentDto,
    pickMedia: ManagedActivityResultLauncher<String, Uri?>,
    pendingInvestmentId: MutableState<Int?>,
): () -> Unit {
    return {
        // The id is stored before the picker opens, because the picker's result carries only a Uri
        // and not the investment.
        pendingInvestmentId.value = inv.id
        pickMedia.launch("image/*")
    }
}
