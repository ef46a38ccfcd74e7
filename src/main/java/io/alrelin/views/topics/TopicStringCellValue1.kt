/*
 * Puts the current value of a String property of each TopicDescription into a new read-only
 * property, so a table column can display it.
 */
package io.alrelin.views.topics

import javafx.beans.property.ReadOnlyObjectWrapper
import io.alrelin.models.TopicDescription

import javafx.beans.property.ReadOnlyObjectProperty
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback

import kotlin.reflect.KProperty1

import tornadofx.observable

/**
 * Adapter to support binding a String column in a tableview to a property
 */
class TopicStringCellValue1<P, R>(private val prop: KProperty1<TopicDescription, String>) : Callback<TableColumn.CellDataFeatures<TopicDescription, String>, ObservableValue<String>> {
    /**
     * The value is read once per call. Later changes to the topic's field are not reflected until
     * the factory is called again for that row.
     */
    override fun call(it: TableColumn.CellDataFeatures<TopicDescription, String>): ReadOnlyObjectProperty<String> = ReadOnlyObjectWrapper(prop.get(it.value)).readOnlyProperty
}
