package com.valnevia.ui.vaults

// Returns null for every item
internal object NullItemKey : (Any?) -> Any? {
    /**
     * The argument is ignored; one shared instance serves all callers.
     */
    override fun invoke(p1: Any?): Any? = null
}
