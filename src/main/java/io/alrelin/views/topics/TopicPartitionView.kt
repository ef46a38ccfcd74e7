package io.alrelin.views.topics

import io.alrelin.models.TopicPartitionInfo
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.TableNotSelectableModel
import javafx.scene.layout.Priority
import tornadofx.Fragment
import tornadofx.addClass
import tornadofx.cellFormat
import tornadofx.column
import tornadofx.paddingAll
import tornadofx.readonlyColumn
import tornadofx.smartResize
import tornadofx.tableview
import tornadofx.toObservable
import tornadofx.vbox
import tornadofx.vgrow

/**
 * Partition details of a topic, opened from the partition count of the topics table: one row per
 * partition with its leader, replicas, in-sync replicas and offsets.
 */
class TopicPartitionView : Fragment("Partitions") {
    /**
     * Null when no partition info was passed; the table then shows no rows.
     */
    val partitionsInfo: List<TopicPartitionInfo>? by param()

    override val root = vbox {
        paddingAll = 10
        prefWidth = 600.0
        prefHeight = 400.0
        tableview(partitionsInfo.orEmpty().toObservable()) {
            // Rows cannot be selected; the table is only for display.
            selectionModel = TableNotSelectableModel(this)
            smartResize()
            vgrow = Priority.ALWAYS
            readonlyColumn("Partition", TopicPartitionInfo::partition)
            column("Leader", TopicPartitionInfo::leaderIdNonNullProperty).cellFormat {
                // A partition without a leader shows as missing.
                text = it.value?.toString() ?: "MISSING!"
            }
            // Replicas may be null and then show as empty; the ISR list is joined as it is.
            column("Replicas", TopicPartitionInfo::replicasTextProperty).cellFormat { text = it.orEmpty().joinToString() }
            column("ISR", TopicPartitionInfo::isrTextProperty).cellFormat { text = it.joinToString() }
            // Offsets render with the default cell text and no formatter.
            column("Offsets", TopicPartitionInfo::beginningAndEndOffsetProperty)
            // Runs after every column is added, so all of them are centered.
            columns.forEach { it.addClass(AlrelinStyles.centerAlignedColumn) }
        }
    }
}
