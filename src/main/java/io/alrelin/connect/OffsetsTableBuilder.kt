/*
 * Sets up the dialog's table of offset keys. Its placeholder text follows the dialog's loading and
 * lookup state, and the selected row is bound into the dialog's selected key. That key then drives
 * a read-only checkbox column, so clicking a row, not the box, changes the mark. The other columns
 * show the partition, the task description and the latest committed state.
 */
package io.alrelin.connect

import io.alrelin.connect.service.SourceOffsetsOption
import io.alrelin.kjavafx.kExtensions
import io.alrelin.nonNullObjectBinding
import io.alrelin.styles.AlrelinStyles

import javafx.beans.property.ReadOnlyStringWrapper
import javafx.scene.control.CheckBox
import javafx.scene.control.Label
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView

import tornadofx.addClass
import tornadofx.enableWhen
import tornadofx.fixedWidth
import tornadofx.prefWidth
import tornadofx.readonlyColumn
import tornadofx.remainingWidth
import tornadofx.smartResize

internal class OffsetsTableBuilder(
    private val dialog: KafkaConnectResetSourceOffsetsDialog
) : (TableView<SourceOffsetsOption>) -> Unit {
    override fun invoke(
        table: TableView<SourceOffsetsOption>
    ) {
        table.placeholderProperty().bind(
            dialog.atLeastOneLookupDone.nonNullObjectBinding(
                dialog.loading
            ) {
                // Loading takes priority. Otherwise, if no lookup has run yet, the text is a setup
                // hint. After a lookup that found nothing, the text asks the user to check the
                // name and topic.
                Label(
                    if (dialog.loading.value)
                        "Looking for ${dialog.connectorName.value} source offsets commits…"
                    else if (it == false)
                        "Configure the connector name & offsets topic, then Lookup to find the right key to override"
                    else
                        "No key found. Are you sure the connector name is right? Is this the right Kafka Connect offsets topic?"
                )
            }
        )



        table.smartResize()

        // This is a one-way binding, so the dialog's key always mirrors the table selection.
        // Setting that property directly elsewhere would fail while it is bound.
        dialog.selectedOffsetKey.bind(table.selectionModel.selectedItemProperty())

        // Disabling the table during a lookup keeps the selection, and so the key to reset, from
        // changing mid-load.
        table.enableWhen(dialog.loading.not())

        // Checkbox column showing which offset key is currently selected
        val selectKeyToOverride = TableColumn<SourceOffsetsOption, Boolean>("")
        with(selectKeyToOverride) {
            addClass(AlrelinStyles.centerAlignedColumn)
            fixedWidth(40)
            // Each cell gets a binding that re-evaluates whenever the selection changes, so the
            // previous row's box clears and the new one ticks.
            setCellValueFactory { dialog.selectedOffsetKey.isEqualTo(it.value) }
            cellFactory = kExtensions.ktabletemplate { selected ->
                graphic = CheckBox().apply {
                    // Clicks go through to the row, so selection is changed only by the row.
                    isMouseTransparent = true
                    isSelected = selected
                }
            }
        }
        table.columns.add(selectKeyToOverride)

        val partitionColumn = TableColumn<SourceOffsetsOption, String>("Par.")
        with(partitionColumn) {
            addClass(AlrelinStyles.centerAlignedColumn)
            fixedWidth(60)
            setCellValueFactory { ReadOnlyStringWrapper(it.value.partition.toString()) }
        }
        table.columns.add(partitionColumn)

        table.readonlyColumn("Task", SourceOffsetsOption::offsetKey) {
            addClass(AlrelinStyles.leftAlignedColumn)
            prefWidth(400)
            // This overrides the value from the offsetKey getter and shows the task description
            // instead.
            setCellValueFactory { ReadOnlyStringWrapper(it.value.showTaskConfig) }
        }

        val stateColumn = TableColumn<SourceOffsetsOption, String>("Latest committed source offsets")
        with(stateColumn) {
            remainingWidth()
            // A missing state is shown as the literal text "null" rather than an empty cell.
            setCellValueFactory { ReadOnlyStringWrapper(it.value.state ?: "null") }
        }
        table.columns.add(stateColumn)
    }
}
