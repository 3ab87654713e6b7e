package com.valnevia.ui.vaults

// Returns null for every item
internal object NullContentType : (Any?) -> Any? {
    /**
     * The argument is ignored; one shared instance serves all callers.
     */
    override fun invoke(item: Any?): Any? = null
}
