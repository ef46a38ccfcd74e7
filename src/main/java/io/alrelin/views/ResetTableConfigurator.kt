package io.alrelin.views

import io.alrelin.models.ResetCommittedOffset
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.TableNotSelectableModel
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView
import javafx.scene.layout.Priority
import javafx.util.Callback
import tornadofx.addClass
import tornadofx.addColumnInternal
import tornadofx.observable
import tornadofx.vgrow

/**
 * Builds the offset-reset table as a TableView configurator, so the view can pass an instance
 * wherever a (TableView) -> Unit setup block is expected.
 */
internal class ResetTableConfigurator(
    private val view: ConsumerGroupResetView,
) : (TableView<ResetCommittedOffset>) -> Unit {
    override fun invoke(tableView: TableView<ResetCommittedOffset>) = with(tableView) {
        // Rows cannot be selected; the table is for viewing and per-cell editing only.
        selectionModel = TableNotSelectableModel(this)
        vgrow = Priority.ALWAYS
        addClass(AlrelinStyles.commitedOffsetTableView)

        // The first column has an empty header and is configured through RowOp with the view,
        // unlike the topic and partition columns.
        val rowColumn = TableColumn<ResetCommittedOffset, Any>("")
        rowColumn.cellValueFactory = RowValues(rowProp)
        addColumnInternal(rowColumn)
        RowOp(this, view).invoke(rowColumn)

        val topicColumn = TableColumn<ResetCommittedOffset, Any>("Topic")
        topicColumn.cellValueFactory = TopicValues(topicProp)
        addColumnInternal(topicColumn)
        topicColumn.TopicOp()

        val partitionColumn = TableColumn<ResetCommittedOffset, Any>("Partition")
        partitionColumn.cellValueFactory = PartitionValues(partitionProp)
        addColumnInternal(partitionColumn)
        partitionColumn.PartitionOp()

        val offsetsColumn = TableColumn<ResetCommittedOffset, Any>("Offsets")
        offsetsColumn.cellValueFactory = OffsetsValues(offsetsProp)
        addColumnInternal(offsetsColumn)
        OffsetsOp(view).invoke(offsetsColumn)

        val currentOffsetColumn = TableColumn<ResetCommittedOffset, Long>("Current Offset")
        // Unlike the other columns, Current Offset is typed Long and reads currentOffsetProp
        // directly instead of through a value-factory class.
        currentOffsetColumn.cellValueFactory = Callback { it.value.observable(ResetCommittedOffset::currentOffsetProp) }
        addColumnInternal(currentOffsetColumn)
        CurrentOffsetOp(view).invoke(currentOffsetColumn)

        val newOffsetColumn = TableColumn<ResetCommittedOffset, Any>("New Offset")
        newOffsetColumn.cellValueFactory = NewOffsetValues(newOffsetProp)
        addColumnInternal(newOffsetColumn)
        NewOffsetOp(view).invoke(newOffsetColumn)

        // Runs last so it covers every column added above; column order stays fixed.
        columns.forEach { it.isReorderable = false }
    }
}
