/*
 * Renders a member's per-partition offsets as stacked labels, one per topic-partition. Each
 * label's pair comes from the current group's offsets map, which is looked up by topic and then
 * partition. The map is read from the consumer view each time a cell is drawn.
 */
package io.alrelin.views.consumers

import io.alrelin.enableCopy
import io.alrelin.format
import io.alrelin.models.MemberDescription
import io.alrelin.models.TopicPartition
import javafx.geometry.Pos
import javafx.scene.control.TableColumn
import javafx.scene.text.FontWeight
import tornadofx.label
import tornadofx.minWidth
import tornadofx.prefWidth
import tornadofx.style
import tornadofx.vbox

class PartitionOffsetsColumn(private val consumerView: ConsumerView) :
    (TableColumn<MemberDescription, List<TopicPartition>>) -> Unit {


    override fun invoke(column: TableColumn<MemberDescription, List<TopicPartition>>) {

        column.minWidth(150)
        column.prefWidth(200)

        with(consumerView) { column.cellFormat { partitions ->
            val cell = this

            cell.graphic = cell.vbox {
                alignment = Pos.CENTER

                // The safe cast verifies only that the value is a Map. If it is null or another
                // type, every label falls back to "? - ?".
                val partitionsCurrentAndEnd =
                        consumerView.consumerGroup.topicPartitionsCurrentAndEndOffsetsProperty.value
                                .value as? Map<String, Map<Int, Pair<Long?, Long>>>

                partitions?.forEach { partition ->
                    val pair = partitionsCurrentAndEnd?.get(partition.topic)?.get(partition.partition)
                    // The label shows the pair's second value before its first. For example, a
                    // pair (40, 100) reads "100 - 40". A null first reads "100 - ?", and a missing
                    // entry reads "? - ?".
                    label("${pair?.second?.format() ?: "?"} - ${pair?.first?.format() ?: "?"}") {
                        enableCopy()
                        prefHeight = 26.0
                        style {
                            fontWeight = FontWeight.NORMAL
                        }
                    }
                }
            }
        } }
    }

}
