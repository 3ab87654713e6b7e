/*
 * Builds a no-argument callback that passes the investment's id to onVaultClick.
 */
package com.valnevia.ui.vaults

import com.valnevia.data.remote.dto.InvestmentDto

internal fun VaultClickAction(onVaultClick: (Int) -> Unit, inv: InvestmentDto): () -> Unit {
    return {
        onVaultClick(inv.id)
    }
}
