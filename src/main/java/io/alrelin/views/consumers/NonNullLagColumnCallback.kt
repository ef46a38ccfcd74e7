/*
 * Cell value factory for lag columns: it calls the stored property reference on each row's
 * ConsumerGroupDescription and casts the result to an observable of the ordered lag wrapper.
 */
package io.alrelin.views.consumers

import io.alrelin.NonNullWrapperOrdered
import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.models.LagValue
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class NonNullLagColumnCallback<P,R>(
    private val prop: KProperty1<*, *>
) : Callback<TableColumn.CellDataFeatures<ConsumerGroupDescription, NonNullWrapperOrdered<LagValue>>, ObservableValue<NonNullWrapperOrdered<LagValue>>> {

    override fun call(
        it: TableColumn.CellDataFeatures<ConsumerGroupDescription, NonNullWrapperOrdered<LagValue>>
    ): ObservableValue<NonNullWrapperOrdered<LagValue>> {
        // The cast checks only that the result is an ObservableValue, not its element type, so a
        // property holding another type shows up as a ClassCastException wherever the wrapped
        // value is used.
        return prop.call(it.value) as ObservableValue<NonNullWrapperOrdered<LagValue>>
    }
}
