package io.alrelin.kjavafx

import javafx.scene.control.TreeTableCell

/**
 * Table cell that contains data and supply a template of Node
 */
internal class QuickTreeTableCell<S, T>(val makeTemplate: (TreeTableCell<S, T>, T) -> Unit) : TreeTableCell<S, T>() {

    override fun updateItem(record: T?, empty: Boolean) {
        super.updateItem(record, empty)
        if (record != null && !empty) {
            makeTemplate(this, record)
        } else {
            // Cells are recycled across rows, so anything the template set must be cleared on
            // empty or null items, or old values linger.
            this.text = null
            this.graphic = null
            this.tooltip = null
        }
    }
}
