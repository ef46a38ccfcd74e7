/*
 * Feeds a topic column by wrapping a given String property of each row in a read-only observable
 * through TornadoFX's observable helper.
 */
package io.alrelin.views

import io.alrelin.models.ResetCommittedOffset
import javafx.beans.property.ReadOnlyObjectProperty
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KMutableProperty1
import tornadofx.observable

class TopicCellValueFactory(private val prop: KMutableProperty1<ResetCommittedOffset, String>) :
    Callback<TableColumn.CellDataFeatures<ResetCommittedOffset, String>, ObservableValue<String>> {
    override fun call(it: TableColumn.CellDataFeatures<ResetCommittedOffset, String>): ReadOnlyObjectProperty<String> {
        // Unlike the casting factories, this works on a plain Kotlin property rather than one that
        // is already observable.
        return it.value.observable(prop)
    }
}
