/*
 * Resolves a string cell value by invoking a member property reflectively and casting the result
 * to an observable string.
 */
package io.alrelin.views.consumers

import io.alrelin.models.MemberDescription
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class MemberStringValueCallback<P, R>(private val prop: KProperty1<MemberDescription, *>) : Callback<TableColumn.CellDataFeatures<MemberDescription, String>, ObservableValue<String>> {
    override fun call(cellData: TableColumn.CellDataFeatures<MemberDescription, String>?): ObservableValue<String> {
        // The cast is unchecked, so the named property must return an ObservableValue.
        return prop.call(cellData!!.value) as ObservableValue<String>
    }
}
