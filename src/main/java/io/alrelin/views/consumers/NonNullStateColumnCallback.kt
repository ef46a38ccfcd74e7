/*
 * Cell value factory for the consumer group state column: it reads the stored property from each
 * row reflectively and yields an observable of the wrapper type that ConsumerStateCellFormat
 * renders.
 */
package io.alrelin.views.consumers

import io.alrelin.NonNullWrapper
import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.models.ConsumerGroupState
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class NonNullStateColumnCallback<P,R>(
    private val prop: KProperty1<*, *>
) : Callback<TableColumn.CellDataFeatures<ConsumerGroupDescription, NonNullWrapper<ConsumerGroupState>>, ObservableValue<NonNullWrapper<ConsumerGroupState>>> {

    override fun call(
        it: TableColumn.CellDataFeatures<ConsumerGroupDescription, NonNullWrapper<ConsumerGroupState>>
    ): ObservableValue<NonNullWrapper<ConsumerGroupState>> {
        // The observable's contents reach ConsumerStateCellFormat, whose parameter is
        // NonNullWrapper<ConsumerGroupState>, so the referenced property must hold exactly that
        // wrapper.
        return prop.call(it.value) as ObservableValue<NonNullWrapper<ConsumerGroupState>>
    }
}
