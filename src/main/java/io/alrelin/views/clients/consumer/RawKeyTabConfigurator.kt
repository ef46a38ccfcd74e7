/*
 * Hands the raw-key tab to the popup's lazySchemaView, along with the key bytes supplied at
 * construction.
 */
package io.alrelin.views.clients.consumer

import javafx.scene.control.Tab

internal class RawKeyTabConfigurator(
    private val popup: ConsumedRecordDetailsPopup,
    private val rawKey: ByteArray
) : (Tab) -> Unit {

    override fun invoke(tab: Tab) {
        popup.lazySchemaView(tab, rawKey)
    }
}
