/*
 * Builds the content of a topic tab. The content is a growing vbox holding a centered row, a
 * spacer, and a table of the topic's partitions with seven centered data columns and one unlabeled
 * trailing column.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicPartitionInfo
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.TableNotSelectableModel
import javafx.geometry.Pos
import javafx.scene.control.Tab
import javafx.scene.layout.Priority
import tornadofx.addClass
import tornadofx.column
import tornadofx.hbox
import tornadofx.label
import tornadofx.readonlyColumn
import tornadofx.smartResize
import tornadofx.spacer
import tornadofx.tableview
import tornadofx.vbox
import tornadofx.vgrow
import tornadofx.whenSelected

internal class TopicViewTabContent(private val topicView: TopicView) : (Tab) -> Unit {
    override fun invoke(tab: Tab) {
        // The callback is registered before the content is built, and whenSelected runs it each
        // time this tab becomes the selected one.
        tab.whenSelected(TrackPartitionsTab(tab))
        tab.vbox {
            vgrow = Priority.ALWAYS
            hbox(10, Pos.CENTER, PartitionsExporterRow(topicView))
            spacer(op = SpacerSizer)
            // Rows come straight from the topic's partitionsProperty, so the table follows changes
            // to that list.
            tableview(topicView.topic.partitionsProperty) {
                selectionModel = TableNotSelectableModel(this)
                smartResize()
                // Growing both the vbox and the table lets the table take the height left over
                // after the row and the spacer.
                vgrow = Priority.ALWAYS
                // JavaFX shows this label only while the table has no rows.
                placeholder = label("Retrieving latest timestamp from all partitions...")
                readonlyColumn("Partition", TopicPartitionInfo::partition, CenteredColumnSetup)
                column("Leader", TopicPartitionInfo::leaderIdNonNullProperty, LeaderColumnConfigurer(topicView))
                // Offsets shows the beginning and end offsets of the partition as one text.
                column("Offsets", TopicPartitionInfo::beginningAndEndOffsetProperty, TopicsCountColumnConfigurer(topicView))
                column("Size", sizePropertyRef, TopicsSizeColumnConfigurer(topicView))
                column("ISR", TopicPartitionInfo::isrTextProperty, ReplicasColumnConfig(topicView))
                column("Replicas", TopicPartitionInfo::replicasTextProperty, ReplicasColumnWithIsr(topicView))
                column("Activity", TopicPartitionInfo::lastWriteProperty, LastWriteColumnConfig(topicView))
                // Only the columns above are centered; the trailing actions column is added afterwards
                columns.forEach { it.addClass(AlrelinStyles.centerAlignedColumn) }
                column("", TopicPartitionInfo::partitionProperty, RightAlignedColumnSetup(topicView))
            }
        }
    }
}
