/*
 * Supplies String cell values by using tornadofx's observable helper to wrap the given property of
 * the row's ConfigEntry in a read-only JavaFX observable.
 */
package io.alrelin.brokers

import io.alrelin.models.ConfigEntry
import javafx.beans.property.ReadOnlyObjectProperty
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1
import tornadofx.observable

class ConfigPropertyCallback<P, R>(
    private val prop: KProperty1<ConfigEntry, String>
) : Callback<TableColumn.CellDataFeatures<ConfigEntry, String>, ObservableValue<String>> {
    /**
     * Returning the narrower ReadOnlyObjectProperty type is a legal covariant override.
     */
    override fun call(features: TableColumn.CellDataFeatures<ConfigEntry, String>): ReadOnlyObjectProperty<String> =
        observable(features.value, prop)
}
