package io.alrelin.connect

/**
 * Stateless lookup button text helper for the connector-detail Reset Source Offsets dialog.
 * Returns "Lookup" for non-loading state, "STOP" for loading state.
 */
internal object LookupButtonText : (Boolean?) -> String? {

    /**
     * A null loading state counts as idle, the same as false.
     */
    override fun invoke(it: Boolean?): String? =
        if (it != true) "Lookup" else "STOP"
}
