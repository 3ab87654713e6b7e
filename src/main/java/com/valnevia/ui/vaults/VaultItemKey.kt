package com.valnevia.ui.vaults

import com.valnevia.data.remote.dto.InvestmentDto

internal class VaultItemKey(val key: (InvestmentDto) -> Any, val items: List<InvestmentDto>) : (Int) -> Any {
    /**
     * The index must lie within items, or the list lookup throws.
     */
    override fun invoke(p1: Int): Any = key(items[p1])
}
