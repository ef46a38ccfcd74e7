/*
 * Each selection operation overridden here is a no-op, and each query answers as if nothing were
 * selected. A list control using this model keeps an empty selection whatever the user or code
 * asks.
 */
package io.alrelin.utils

import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.scene.control.MultipleSelectionModel

/** A list selection model that never selects anything, so rows cannot be highlighted. */
class NotSelectableModel<T> : MultipleSelectionModel<T>() {
    /**
     * Both lists are unmodifiable empty observable lists, so they stay empty.
     */
    override fun getSelectedIndices(): ObservableList<Int> = FXCollections.emptyObservableList()
    override fun getSelectedItems(): ObservableList<T> = FXCollections.emptyObservableList()
    override fun selectIndices(index: Int, vararg indices: Int) {}
    override fun selectAll() {}
    override fun selectFirst() {}
    override fun selectLast() {}
    override fun clearAndSelect(index: Int) {}
    override fun select(index: Int) {}
    override fun select(obj: T) {}
    override fun clearSelection(index: Int) {}
    override fun clearSelection() {}
    /**
     * False for any index, even one out of range; isEmpty below is always true, which agrees with
     * the empty lists.
     */
    override fun isSelected(index: Int): Boolean = false
    override fun isEmpty(): Boolean = true
    override fun selectPrevious() {}
    override fun selectNext() {}
}
