/*
 * Gives a TableView a selection model that ignores every row-level and cell-level request it
 * overrides and reports an empty selection to every query it overrides. The table it serves is
 * handed to the base class at construction.
 */
package io.alrelin.utils

import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.scene.control.TableColumn
import javafx.scene.control.TablePosition
import javafx.scene.control.TableView

/** A table selection model that never selects a row or a cell. */
class TableNotSelectableModel<S>(tableView: TableView<S>) : TableView.TableViewSelectionModel<S>(tableView) {
    /**
     * Cell positions, and the indices and items below, all come back as unmodifiable empty lists,
     * so code that reads the selection finds nothing.
     */
    override fun getSelectedCells(): ObservableList<TablePosition<*, *>> = FXCollections.emptyObservableList()
    /**
     * A null column is accepted and still gives false, as do the index-only form and isEmpty
     * further down.
     */
    override fun isSelected(row: Int, column: TableColumn<S, *>?): Boolean = false
    override fun select(row: Int, column: TableColumn<S, *>?) {}
    override fun clearAndSelect(row: Int, column: TableColumn<S, *>?) {}
    override fun clearSelection(row: Int, column: TableColumn<S, *>?) {}
    /**
     * Moves by arrow key from cell to cell select nothing.
     */
    override fun selectLeftCell() {}
    override fun selectRightCell() {}
    override fun selectAboveCell() {}
    override fun selectBelowCell() {}
    override fun getSelectedIndices(): ObservableList<Int> = FXCollections.emptyObservableList()
    override fun getSelectedItems(): ObservableList<S> = FXCollections.emptyObservableList()
    override fun selectIndices(index: Int, vararg indices: Int) {}
    override fun selectAll() {}
    override fun selectFirst() {}
    override fun selectLast() {}
    override fun clearAndSelect(index: Int) {}
    override fun select(index: Int) {}
    override fun select(obj: S) {}
    override fun clearSelection(index: Int) {}
    override fun clearSelection() {}
    override fun isSelected(index: Int): Boolean = false
    override fun isEmpty(): Boolean = true
    override fun selectPrevious() {}
    override fun selectNext() {}
}
