/*
 * Cell value factory for member list columns: the stored property reference is called reflectively
 * on each row's ConsumerGroupDescription, and the result is cast to an observable wrapping the
 * group's member list.
 */
package io.alrelin.views.consumers

import io.alrelin.NonNullWrapper
import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.models.MemberDescription
import javafx.beans.value.ObservableValue
import javafx.collections.ObservableList
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class NonNullMembersColumnCallback<P,R>(
    private val prop: KProperty1<*, *>
) : Callback<TableColumn.CellDataFeatures<ConsumerGroupDescription, NonNullWrapper<ObservableList<MemberDescription>>>, ObservableValue<NonNullWrapper<ObservableList<MemberDescription>>>> {

    override fun call(
        it: TableColumn.CellDataFeatures<ConsumerGroupDescription, NonNullWrapper<ObservableList<MemberDescription>>>
    ): ObservableValue<NonNullWrapper<ObservableList<MemberDescription>>> {
        // The reference must accept a ConsumerGroupDescription receiver; a property declared on
        // another class makes the reflective call throw for every row.
        return prop.call(it.value) as ObservableValue<NonNullWrapper<ObservableList<MemberDescription>>>
    }
}
