/*
 * Loads a record's schema lazily. Each call logs a tracking event for the tab, and only the first
 * call with no schema text fills the ID and schema from the popup's getSchema result.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track

import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleStringProperty
import javafx.scene.control.Tab

class LazySchemaLoader(
    private val tab: Tab,
    private val schema: SimpleStringProperty,
    private val popup: ConsumedRecordDetailsPopup,
    private val bytes: ByteArray,
    private val id: SimpleIntegerProperty
) : () -> Unit {
    override fun invoke() {
        tab.track(Cluster.Topics.Consume.Record, "schema")
        // valueSafe turns null into "", so the fetch runs only while no schema text is set.
        if (schema.valueSafe == "") {
            popup.getSchema(bytes).also {
                id.value = it.first
                schema.value = it.second
            }
        }
    }
}
