/*
 * Supplies Value column cells by reflectively calling the given property on the row's ConfigEntry.
 * It returns that entry's own observable, so the cell follows every change the entry publishes
 * through it.
 */
package io.alrelin.brokers

import io.alrelin.NonNullWrapper
import io.alrelin.models.ConfigEntry
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class ConfigValueCallback<P, R>(
    private val prop: KProperty1<ConfigEntry, ObservableValue<NonNullWrapper<String>>>
) : Callback<TableColumn.CellDataFeatures<ConfigEntry, NonNullWrapper<String>>, ObservableValue<NonNullWrapper<String>>> {
    override fun call(features: TableColumn.CellDataFeatures<ConfigEntry, NonNullWrapper<String>>): ObservableValue<NonNullWrapper<String>> =
        prop.call(features.value)
}
