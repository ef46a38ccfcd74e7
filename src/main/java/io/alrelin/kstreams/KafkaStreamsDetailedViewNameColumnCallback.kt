/*
 * Cell value factory for the name column: reads the row's name through the given property's getter
 * and wraps it in a read-only observable with TornadoFX's observable helper.
 */
package io.alrelin.kstreams

import javafx.beans.property.ReadOnlyObjectProperty
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1
import tornadofx.observable

class KafkaStreamsDetailedViewNameColumnCallback<P, R>(
    private val prop: KProperty1<KafkaStreamsTopic, String>,
) : Callback<TableColumn.CellDataFeatures<KafkaStreamsTopic, String>, ObservableValue<String>> {
    /**
     * The override narrows the declared ObservableValue<String> return type to
     * ReadOnlyObjectProperty<String>, which a subtype return allows.
     */
    override fun call(it: TableColumn.CellDataFeatures<KafkaStreamsTopic, String>): ReadOnlyObjectProperty<String> {
        return it.value.observable(getter = prop.getter)
    }
}
