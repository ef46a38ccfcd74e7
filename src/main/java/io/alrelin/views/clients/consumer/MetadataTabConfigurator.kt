/*
 * Sets up the metadata tab. It registers a tracker that fires on each selection of the tab, then
 * adds a form holding the record's metadata fields.
 */
package io.alrelin.views.clients.consumer

import javafx.scene.control.Tab
import tornadofx.form
import tornadofx.whenSelected

internal class MetadataTabConfigurator(
    private val popup: ConsumedRecordDetailsPopup
) : (Tab) -> Unit {

    override fun invoke(tab: Tab) {
        tab.whenSelected(MetadataTabSelectedTracker(tab))
        tab.form(MetadataFormConfigurator(popup))
    }
}
