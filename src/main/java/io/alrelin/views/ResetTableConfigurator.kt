/*
 * Sets up the table that lists committed offsets to reset: it turns off row selection, lets the
 * table grow vertically and adds a style class. It then builds six columns one after another. For
 * each column it sets a cell value factory that reads one property of a ResetCommittedOffset row,
 * adds the column to the table, and hands it to a setup object, most of which also get the view.
 * Column reordering is turned off only at the end, once every column has been added.
 */
package io.alrelin.views

import io.alrelin.NonNullWrapper
import io.alrelin.models.ResetCommittedOffset
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.TableNotSelectableModel
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView
import javafx.scene.layout.Priority
import javafx.util.Callback
import tornadofx.addClass
import tornadofx.addColumnInternal
import tornadofx.vgrow

internal class ResetTableConfigurator(
    private val view: ConsumerGroupResetView,
) : (TableView<ResetCommittedOffset>) -> Unit {
    override fun invoke(tableView: TableView<ResetCommittedOffset>) = with(tableView) {
        // Installs a TableNotSelectableModel bound to this table in place of the default selection
        // model.
        selectionModel = TableNotSelectableModel(this)
        vgrow = Priority.ALWAYS
        addClass(AlrelinStyles.commitedOffsetTableView)

        // The first column has an empty header and is configured through MassSelectColumnSetup
        // with the view, unlike the topic and partition columns.
        val rowColumn = TableColumn<ResetCommittedOffset, Boolean>("")
        // The Boolean values come from each row's selectedProperty, passed as a property
        // reference.
        rowColumn.cellValueFactory = SelectedCellValueFactory(ResetCommittedOffset::selectedProperty)
        addColumnInternal(rowColumn)
        // The mass-select setup runs only after the column has been added, and it gets both the
        // table and the view.
        MassSelectColumnSetup(this, view).invoke(rowColumn)

        val topicColumn = TableColumn<ResetCommittedOffset, String>("Topic")
        topicColumn.cellValueFactory = TopicCellValueFactory(TopicColumnProperty)
        addColumnInternal(topicColumn)
        TopicReadonlyColumnSetup(topicColumn)

        val partitionColumn = TableColumn<ResetCommittedOffset, Int>("Partition")
        partitionColumn.cellValueFactory = PartitionCellValueFactory(PartitionColumnProperty)
        addColumnInternal(partitionColumn)
        PartitionColumnSetup(partitionColumn)

        val offsetsColumn = TableColumn<ResetCommittedOffset, Long>("Offsets")
        // The column is titled "Offsets", but its factory is built from EarliestOffsetProperty.
        offsetsColumn.cellValueFactory = CurrentOffsetCellValueFactory(EarliestOffsetProperty)
        addColumnInternal(offsetsColumn)
        OffsetColumnSetup(view).invoke(offsetsColumn)

        val currentOffsetColumn = TableColumn<ResetCommittedOffset, Long>("Current Offset")
        // Unlike the other columns, Current Offset reads currentOffsetProperty directly instead of
        // through a value-factory class.
        currentOffsetColumn.cellValueFactory = Callback { it.value.currentOffsetProperty }
        addColumnInternal(currentOffsetColumn)
        CommittedOffsetColumn(view).invoke(currentOffsetColumn)

        val newOffsetColumn = TableColumn<ResetCommittedOffset, NonNullWrapper<Long>>("New Offset")
        // The cells hold NonNullWrapper<Long> values read from newOffsetNotNullProperty, not raw
        // Longs.
        newOffsetColumn.cellValueFactory = WrappedOffsetCellValueFactory(ResetCommittedOffset::newOffsetNotNullProperty)
        addColumnInternal(newOffsetColumn)
        NewOffsetColumnConfigurer(view).invoke(newOffsetColumn)

        // Covers every column added above, so a column added later to this table would still be
        // reorderable.
        columns.forEach { it.isReorderable = false }
    }
}
