/*
 * Feeds an offset column whose values are NonNullWrapper<Long> by reading a given property of each
 * row and casting it to an observable of that wrapper.
 */
package io.alrelin.views

import io.alrelin.NonNullWrapper
import io.alrelin.models.ResetCommittedOffset
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class WrappedOffsetCellValueFactory(private val prop: KProperty1<ResetCommittedOffset, Any?>) :
    Callback<TableColumn.CellDataFeatures<ResetCommittedOffset, NonNullWrapper<Long>>, ObservableValue<NonNullWrapper<Long>>> {
    override fun call(it: TableColumn.CellDataFeatures<ResetCommittedOffset, NonNullWrapper<Long>>): ObservableValue<NonNullWrapper<Long>> {
        // Generics are erased, so this cast only checks for ObservableValue; a wrong element type
        // fails later, when the cell uses the value.
        return prop.call(it.value) as ObservableValue<NonNullWrapper<Long>>;
    }

}
