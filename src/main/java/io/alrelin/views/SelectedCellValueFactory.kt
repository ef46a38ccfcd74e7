/*
 * Feeds a selection column by reading a given property from each row and casting the result to an
 * observable Boolean.
 */
package io.alrelin.views

import io.alrelin.models.ResetCommittedOffset
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class SelectedCellValueFactory(private val prop: KProperty1<ResetCommittedOffset, Any?>) :
    Callback<TableColumn.CellDataFeatures<ResetCommittedOffset, Boolean>, ObservableValue<Boolean?>> {
    override fun call(it: TableColumn.CellDataFeatures<ResetCommittedOffset, Boolean>): ObservableValue<Boolean?> {
        // prop must return an ObservableValue, or this cast throws when the cell is filled.
        return prop.call(it.value) as ObservableValue<Boolean?>;
    }
}
