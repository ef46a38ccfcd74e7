/*
 * Feeds a partition column by wrapping a given Int property of each row in a read-only observable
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

class PartitionCellValueFactory(private val prop: KMutableProperty1<ResetCommittedOffset, Int>) :
    Callback<TableColumn.CellDataFeatures<ResetCommittedOffset, Int>, ObservableValue<Int>> {
    override fun call(it: TableColumn.CellDataFeatures<ResetCommittedOffset, Int>): ReadOnlyObjectProperty<Int> {
        // Unlike the casting factories, this works on a plain Kotlin property rather than one that
        // is already observable.
        return it.value.observable(prop)
    }
}
