/*
 * Fills the headers tab of a consumed-record popup. It registers a selection tracker first, then
 * builds a table of the record's header key/value pairs, using the popup's shared record.
 */
package io.alrelin.views.clients.consumer

import javafx.scene.control.Tab
import tornadofx.tableview
import tornadofx.whenSelected
import tornadofx.asObservable

internal class HeadersTabConfigurator(
    private val popup: ConsumedRecordDetailsPopup
) : (Tab) -> Unit {

    override fun invoke(tab: Tab) {
        // The tracker runs each time this tab becomes selected, not just once when it is built.
        tab.whenSelected(HeadersTabSelectedTracker(tab))
        // Headers without a value are shown with an empty string
        tab.tableview(
            popup.consumedRecord.headers.mapValues { it.value ?: "" }.toList().asObservable(),
            HeadersTableConfigurator(popup)
        )
    }
}
