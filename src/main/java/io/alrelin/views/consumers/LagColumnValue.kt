/*
 * Supplies a column's cell value by reading a given member property reflectively and treating its
 * result as an observable list of topic-partitions.
 */
package io.alrelin.views.consumers

import io.alrelin.models.MemberDescription
import io.alrelin.models.TopicPartition
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableColumn
import javafx.util.Callback
import kotlin.reflect.KProperty1

class LagColumnValue<P, R>(private val prop: KProperty1<MemberDescription, *>) : Callback<TableColumn.CellDataFeatures<MemberDescription, List<TopicPartition>>, ObservableValue<List<TopicPartition>>> {
    override fun call(cellData: TableColumn.CellDataFeatures<MemberDescription, List<TopicPartition>>?): ObservableValue<List<TopicPartition>> {
        // Calling the property with the row's member runs its getter. The cast is unchecked, so
        // the property must actually return an ObservableValue. cellData is asserted non-null.
        return prop.call(cellData!!.value) as ObservableValue<List<TopicPartition>>
    }
}
