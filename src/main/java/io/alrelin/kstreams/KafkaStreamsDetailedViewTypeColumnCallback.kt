/*
 * Cell value factory for the type column: reads the row's TopicType through the given property's
 * getter and wraps it in a read-only observable with TornadoFX's observable helper.
 */
package io.alrelin.kstreams

import javafx.beans.property.ReadOnlyObjectProperty
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1
import tornadofx.observable

class KafkaStreamsDetailedViewTypeColumnCallback<P, R>(
    private val prop: KProperty1<KafkaStreamsTopic, TopicType>,
) : Callback<TableColumn.CellDataFeatures<KafkaStreamsTopic, TopicType>, ObservableValue<TopicType>> {
    /**
     * it.value is the row's KafkaStreamsTopic. The override narrows the return type to
     * ReadOnlyObjectProperty<TopicType>, which a subtype return allows.
     */
    override fun call(it: TableColumn.CellDataFeatures<KafkaStreamsTopic, TopicType>): ReadOnlyObjectProperty<TopicType> {
        return it.value.observable(getter = prop.getter)
    }
}
