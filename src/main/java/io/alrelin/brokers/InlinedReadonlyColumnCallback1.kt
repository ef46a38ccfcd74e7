/*
 * Supplies a JavaFX cell value factory for Node columns of plain Int values: call hands the row's
 * Node and prop to tornadofx's observable and returns the resulting read-only property.
 */
package io.alrelin.brokers

import io.alrelin.models.Node

import javafx.beans.property.ReadOnlyObjectProperty
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback

import kotlin.reflect.KProperty1

import tornadofx.observable

class InlinedReadonlyColumnCallback1<P : Any?, R : Any?>(
    internal val prop: KProperty1<Node, Int>
) : Callback<TableColumn.CellDataFeatures<Node, Int>, ObservableValue<Int>> {

    override fun call(it: TableColumn.CellDataFeatures<Node, Int>): ReadOnlyObjectProperty<Int> {
        return observable(it.value, prop)
    }
}
