/*
 * Cell value factory for columns showing a pair of integers per consumer group, resolving the
 * stored property reflectively on each row and casting it to an observable non-null pair wrapper.
 */
package io.alrelin.views.consumers

import io.alrelin.NonNullWrapper
import io.alrelin.models.ConsumerGroupDescription
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class NonNullPairColumnCallback<P,R>(
    private val prop: KProperty1<*, *>
) : Callback<TableColumn.CellDataFeatures<ConsumerGroupDescription, NonNullWrapper<Pair<Int, Int>>>, ObservableValue<NonNullWrapper<Pair<Int, Int>>>> {

    override fun call(
        it: TableColumn.CellDataFeatures<ConsumerGroupDescription, NonNullWrapper<Pair<Int, Int>>>
    ): ObservableValue<NonNullWrapper<Pair<Int, Int>>> {
        // it.value is the row item; returning its observable lets the column refresh the cell when
        // the property changes.
        return prop.call(it.value) as ObservableValue<NonNullWrapper<Pair<Int, Int>>>
    }
}
