/*
 * Configures two lag columns. For a group member, it renders one lag label per assigned
 * topic-partition, reading the lag map from the consumer view's current group, and passes the
 * column's sort direction on to every member's sorting property. For the consumer groups list, it
 * bounds the column width and delegates cell rendering to a shared loading-aware formatter. Each
 * configurator is a function object applied to a TableColumn.
 */
package io.alrelin.views.consumers

import io.alrelin.NonNullWrapperOrdered
import io.alrelin.cellFormatLoadingOrdered
import io.alrelin.enableCopy
import io.alrelin.format
import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.models.LagValue
import io.alrelin.models.MemberDescription
import io.alrelin.models.Sorting
import io.alrelin.models.TopicPartition
import javafx.geometry.Pos
import javafx.scene.control.TableColumn
import javafx.scene.text.FontWeight
import tornadofx.label
import tornadofx.maxWidth
import tornadofx.minWidth
import tornadofx.onChange
import tornadofx.prefWidth
import tornadofx.style
import tornadofx.vbox

/**
 * This column displays the lag value for each topic-partition.
 */
class LagColumn(private val consumerView: ConsumerView) :
    (TableColumn<MemberDescription, List<TopicPartition>>) -> Unit {


    override fun invoke(column: TableColumn<MemberDescription, List<TopicPartition>>) {

        column.minWidth(100)
        column.prefWidth(100)

        with(consumerView) { column.cellFormat { partitions ->
            val cell = this

            cell.graphic = cell.vbox {
                alignment = Pos.CENTER

                // The lag map is read each time a cell is rendered and is keyed topic, then
                // partition, then lag. The safe cast checks only that the value is a Map. If the
                // value is null or not a map, every label falls back to "?".
                val topicsLags = consumerView.consumerGroup.topicPartitionsLagProperty.value.value as? Map<String, Map<Int, Long>>

                // Each partition gets its own label, in list order. For example, if the map holds
                // lag 12 for topic "a" partition 0, that label shows 12 formatted. A missing entry
                // shows "?".
                partitions?.forEach { partition ->
                    label(topicsLags?.get(partition.topic)?.get(partition.partition)?.format()?:"?") {
                        enableCopy()
                        prefHeight = 26.0
                        style {
                            fontWeight = FontWeight.NORMAL
                        }
                    }
                }
            }
        } }

        // Sorting is pushed to each member's sorting property rather than handled here. A cleared
        // sort (null) maps to UNSPECIFIED, ASCENDING maps to ASC and DESCENDING maps to DESC. Only
        // members present in allMembers at that moment are updated.
        column.sortTypeProperty().onChange {
            when (it) {
                null -> consumerView.allMembers.forEach { member -> member.sorting.value = Sorting.UNSPECIFIED }
                TableColumn.SortType.ASCENDING -> consumerView.allMembers.forEach { member -> member.sorting.value = Sorting.ASC }
                TableColumn.SortType.DESCENDING -> consumerView.allMembers.forEach { member -> member.sorting.value = Sorting.DESC }
            }
        }
    }

}

/**
 * Overall lag column of the consumer groups list, limited to 100 to 140 pixels.
 */
object OverallLagColumn : (TableColumn<ConsumerGroupDescription, NonNullWrapperOrdered<LagValue>>) -> Unit {

    override fun invoke(column: TableColumn<ConsumerGroupDescription, NonNullWrapperOrdered<LagValue>>) {
        column.apply {
            minWidth(100)
            maxWidth(140)
            // Cell rendering is handed to LagCellFormat through the ordered loading-aware cell
            // helper.
            cellFormatLoadingOrdered(LagCellFormat)
        }
    }
}
