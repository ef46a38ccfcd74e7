/*
 * Turns a Kotlin property reference into a JavaFX cell value factory, so that a table column is
 * filled by reading that property from each ConfigKey row through reflection.
 */
package io.alrelin.views.topics

import io.alrelin.NonNullWrapper
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

/**
 * Cell value factory that reads the given [ConfigKey] property from each row item.
 */
class ColumnValueCallback<P, R>(
        private val property: KProperty1<out Any?,Any?>
) : Callback<TableColumn.CellDataFeatures<ConfigKey, NonNullWrapper<String>>, ObservableValue<NonNullWrapper<String>>> {

    /**
     * The property is called with the row item as its receiver. A result that is not an
     * ObservableValue fails the cast with ClassCastException, but the NonNullWrapper type argument
     * is never checked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun call(c: TableColumn.CellDataFeatures<ConfigKey, NonNullWrapper<String>>): ObservableValue<NonNullWrapper<String>>
            = property.call(c.value) as ObservableValue<NonNullWrapper<String>>
}
