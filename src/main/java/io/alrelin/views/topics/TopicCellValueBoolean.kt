package io.alrelin.views.topics

import io.alrelin.models.TopicDescription

import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback

import kotlin.reflect.KProperty1

/**
 * Adapter to support binding a boolean column in a tableview to an observable property
 */
class TopicCellValueBoolean<P, R>(private val prop: KProperty1<TopicDescription, *>) : Callback<TableColumn.CellDataFeatures<TopicDescription, Boolean>, ObservableValue<Boolean>> {
    /**
     * Reflection resolves the property per row; a property that is not an ObservableValue<Boolean>
     * throws here.
     */
    override fun call(it: TableColumn.CellDataFeatures<TopicDescription, Boolean>) = prop.call(it.value) as ObservableValue<Boolean>
}
