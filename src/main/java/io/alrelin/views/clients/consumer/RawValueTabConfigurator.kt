/*
 * Hands the raw-value tab to the popup's lazySchemaView, along with the value bytes supplied at
 * construction.
 */
package io.alrelin.views.clients.consumer

import javafx.scene.control.Tab

internal class RawValueTabConfigurator(
    private val popup: ConsumedRecordDetailsPopup,
    private val rawValue: ByteArray
) : (Tab) -> Unit {

    override fun invoke(tab: Tab) {
        popup.lazySchemaView(tab, rawValue)
    }
}
