package io.alrelin.views.clients

import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kCSS
import io.alrelin.kjavafx.kExtensions
import io.alrelin.styles.AlrelinStyles

import javafx.beans.property.ReadOnlyStringWrapper
import javafx.beans.value.ObservableValue
import javafx.collections.FXCollections
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView
import javafx.scene.control.TextField

import kotlin.math.abs

import tornadofx.addClass
import tornadofx.minWidth
import tornadofx.onChange
import tornadofx.prefWidth
import tornadofx.toggleClass

// Service will listen to ObservableList and update TableView columns / Column header
class DynamicTableViewColumnsService<A>(
    private val tableView: TableView<A>,
    private val visibility: ObservableValue<Boolean>,
    private val options: DynamicTableViewColumnsOptions,
    private val callback: (index: Int, data: A, header: KUnion<String>) -> KUnion<String>
) {

    /**
     * Keys of the headers currently shown, used to skip redundant setAll calls and to drop
     * duplicates in addAll.
     */
    private val newColumnsString: MutableSet<String> = mutableSetOf()
    private val newColumns: ObservableList<TableColumn<A, String>> = FXCollections.observableArrayList()

    init  {
        // Automatically remove and add all columns when the tab is hidden/shown this means there can be conflict if one of the views is visible
        visibility.onChange {
            if (it == true) {
                addColumns(newColumns)
            } else {
                removeColumns(newColumns)
            }
        }
        // Automatically update columns on list changes
        newColumns.onChange { change: ListChangeListener.Change<out TableColumn<A, String>> ->
            while (change.next()) {
                // Removal is handled before addition so a setAll replacement swaps the old block
                // for the new one in the table.
                if (change.wasRemoved()) {
                    removeColumns(change.removed)
                }
                // Added columns reach the table only while visible; otherwise the visibility
                // listener adds them later when it turns true.
                if (visibility.value && change.wasAdded()) {
                    addColumns(change.addedSubList)
                }
            }
        }
    }

    /**
     * Removes only these column instances; other table columns stay untouched.
     */
    private fun removeColumns(columns: MutableList<out TableColumn<A, String>>) {
        tableView.columns.removeAll(columns)
    }

    private fun addColumns(columns: List<TableColumn<A, String>>) {
        if (options.startIndex < -1) {
            // need to recalculate dynamically if we want to prepend the columns
            // -1 represent append
            // values below -1 count back from the end: -2 inserts before the last column
            tableView.columns.addAll(tableView.columns.size - abs(options.startIndex) + 1, columns)
        } else if (options.startIndex == -1) {
            tableView.columns.addAll(columns)
        } else {
            tableView.columns.addAll(options.startIndex, columns)
        }
    }

    // ------------
    // Public API
    // ------------

    fun setAll(headers: Set<String>) {
        // Same header set means no rebuild, so existing columns and their widths stay in place.
        if (newColumnsString != headers) {
            newColumnsString.clear()
            newColumnsString.addAll(headers)
            newColumns.setAll(headers.mapIndexed { i, c -> createTextColumn(KUnion.Raw(c), i) })
        }
    }

    fun setAll(headers: List<KUnion<String>>) {
        newColumnsString.clear()
        // Observable headers have no stable text, so positional keys stand in; this overload
        // always rebuilds the columns.
        newColumnsString.addAll(headers.mapIndexed { i, _ -> "__obs__" + i })
        newColumns.setAll(headers.mapIndexed { i, c ->  createTextColumn(c, i) })
    }

    fun addAll(headers: Set<String>) {
        // Only headers not yet present get columns, so repeated names never produce a second
        // column.
        val newHeaders = headers - newColumnsString
        newColumnsString.addAll(newHeaders)
        // Indices restart at 0 for this batch, so the callback gets a position within the batch,
        // not within all columns.
        newColumns.addAll(newHeaders.mapIndexed { i, c -> createTextColumn(KUnion.Raw(c), i) })
    }

    fun reset() {
        newColumnsString.clear()
        newColumns.clear()
    }

    fun empty(): Boolean {
        return newColumnsString.isEmpty()
    }

    private fun createTextColumn(header: KUnion<String>, columnIndex: Int): TableColumn<A, String> {
        val column = TableColumn<A, String>()

        when (header) {
            is KUnion.Raw -> column.text = header.value
            is KUnion.Obs -> column.textProperty().bind(header.obs())
        }

        // Bind cell data in a specific column to the corresponding field
        val index = columnIndex
        column.setCellValueFactory {
            when (val x = callback.invoke(index, it.value, header)) {
                is KUnion.Obs -> x.value
                is KUnion.Raw -> ReadOnlyStringWrapper(x.value)
            }
        }

        // Use a cell template to generate all cells in this column.
        // The value of a cell is assigned to `it`.
        column.cellFactory = kExtensions.ktabletemplate<A, String> {
            val field = TextField(it).apply {
                isEditable = false
                addClass(
                    AlrelinStyles.borderless,
                    AlrelinStyles.centerAlignedColumn
                )
            }
            graphic = field
        }
        column.prefWidth(150)
        column.minWidth(50)
        column.style += kCSS.kFontSize(16)
        column.addClass(AlrelinStyles.centerAlignedColumn)
        if (options.firstColumnSpecialStyle) {
            // With the option on, only the column built at index 0 gets the separator class;
            // addAll batches also pass index 0.
            column.toggleClass(AlrelinStyles.leftSeparatorColumn, index == 0)
        }
        return column
    }
}
