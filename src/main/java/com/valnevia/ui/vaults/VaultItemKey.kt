/*
 * Turns a per-investment key function into one that takes a list index.
 */
package com.valnevia.ui.vaults

import com.valnevia.data.remote.dto.InvestmentDto

internal class VaultItemKey(val key: (InvestmentDto) -> Any, val items: List<InvestmentDto>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
