/*
 * Turns a per-investment content type function into one that takes a list index.
 */
package com.valnevia.ui.vaults

import com.valnevia.data.remote.dto.InvestmentDto

internal class VaultItemContentType(val contentType: (InvestmentDto) -> Any?, val items: List<InvestmentDto>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
