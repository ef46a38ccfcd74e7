/*
 * Gives a column whose cell type is SimpleBooleanProperty an observable holding the member's
 * boolean property object itself, rather than its current boolean value.
 */
package io.alrelin.views.consumers

import io.alrelin.models.MemberDescription
import javafx.beans.property.ReadOnlyObjectProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1
import javafx.beans.property.SimpleObjectProperty

class MemberBooleanPropertyCallback<P, R>(private val prop: KProperty1<MemberDescription, SimpleBooleanProperty>) : Callback<TableColumn.CellDataFeatures<MemberDescription, SimpleBooleanProperty>, ObservableValue<SimpleBooleanProperty>> {


    /**
     * Narrowing the return type to ReadOnlyObjectProperty is a permitted covariant override of the
     * Callback signature.
     */
    override fun call(cellData: TableColumn.CellDataFeatures<MemberDescription, SimpleBooleanProperty>?): ReadOnlyObjectProperty<SimpleBooleanProperty> {
        // A fresh wrapper is built on every call and always holds the same property reference. The
        // wrapper never fires changes itself; updates are seen only through the wrapped property.
        return SimpleObjectProperty(prop.get(cellData!!.value))
    }

}
