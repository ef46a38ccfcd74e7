/*
 * Supplies each cell value of a Node column by wrapping the given property of the row's
 * RestartingNode in a read-only observable built by tornadofx observable.
 */
package io.alrelin.rollingrestart

import io.alrelin.models.Node
import javafx.beans.property.ReadOnlyObjectProperty
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1
import tornadofx.observable

class NodeObservableCallback<in P, out R>(private val prop: KProperty1<*, *>) :
    Callback<TableColumn.CellDataFeatures<RestartingNode, Node>, ObservableValue<Node>> {
    override fun call(it: TableColumn.CellDataFeatures<RestartingNode, Node>): ReadOnlyObjectProperty<Node> {
        // prop must read a Node from a RestartingNode, and this cast does not check that.
        return observable(it.value, prop as KProperty1<RestartingNode, Node>)
    }
}
