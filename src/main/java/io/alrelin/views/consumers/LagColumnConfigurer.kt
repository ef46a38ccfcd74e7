/*
 * Renders the lag column as a right-aligned vertical stack of topic links, one for each topic
 * partition of the member in that row. The class is applied to the column as a function: it sizes
 * the column to its content and installs a cell formatter that replaces the cell graphic each time
 * the cell is updated.
 */
package io.alrelin.views.consumers

import io.alrelin.enableCopy
import io.alrelin.feature.linkToTopic
import io.alrelin.models.MemberDescription
import io.alrelin.models.TopicPartition
import javafx.geometry.Pos
import javafx.scene.control.TableColumn
import javafx.scene.text.FontWeight
import tornadofx.contentWidth
import tornadofx.plusAssign
import tornadofx.style
import tornadofx.tooltip
import tornadofx.vbox

/**
 * Configures the "Lag" column cell factory, rendering clickable links for each topic partition.
 */
internal class LagColumnConfigurer(
    private val view: ConsumerView
) : (TableColumn<MemberDescription, List<TopicPartition>>) -> Unit {
    override fun invoke(column: TableColumn<MemberDescription, List<TopicPartition>>) {
        column.contentWidth()
        with(view) {
            column.cellFormat { partitions ->
                val cell = this
                cell.graphic = cell.vbox {
                    alignment = Pos.CENTER_RIGHT
                    // A null list leaves the vbox empty. For example, partitions orders/0 and
                    // orders/1 give two links labelled "orders - 0" and "orders - 1", both
                    // pointing to the topic orders.
                    partitions?.forEach { topicPartition ->
                        this += linkToTopic(
                            view.featureController,
                            topicPartition.topic,
                            "${topicPartition.topic} - ${topicPartition.partition}"
                        ) {
                            // The tooltip repeats the link's own text, and enableCopy lets that
                            // text be copied.
                            tooltip(text)
                            enableCopy()
                            prefHeight = 26.0
                            style {
                                fontWeight = FontWeight.NORMAL
                            }
                        }
                    }
                }
            }
        }
    }
}
