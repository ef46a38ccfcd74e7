/*
 * Builds a cell's graphic: a trash button visible only while its row is hovered, passed through
 * featureAware with the partitions-cleanup feature and the topic name.
 */
package io.alrelin.views.topics

import io.alrelin.common.scala.features.TopicsPartitionsCleanup
import io.alrelin.feature.featureAware
import io.alrelin.models.TopicPartitionInfo
import javafx.beans.property.SimpleBooleanProperty
import javafx.scene.control.TableCell
import tornadofx.onHover

class CellFormatter(private val view: TopicView) : (TableCell<TopicPartitionInfo, Number>, Number) -> Unit {
    override fun invoke(cell: TableCell<TopicPartitionInfo, Number>, it: Number) {
        val hovering = SimpleBooleanProperty(false)
        // Without a row yet, no hover handler is attached, so hovering stays false and the button
        // stays hidden.
        cell.tableRow?.onHover(HoverSetter(hovering))
        cell.graphic =
            cell
                .featureAware(
                    TopicsPartitionsCleanup.getInstance(),
                    view.topic.name,
                    view.featureController,
                ) { TrashButtonBuilder(hovering, view, cell).invoke(this) }
    }
}
