package io.alrelin.kjavafx

import javafx.scene.control.TableCell

/**
 * Table cell that contains data and supply a template of Node
 */
internal class QuickTableCell<S, T>(val makeTemplate: (TableCell<S, T>, T) -> Unit) : TableCell<S, T>() {

    override fun updateItem(record: T?, empty: Boolean) {
        super.updateItem(record, empty)
        if (record != null && !empty) {
            makeTemplate(this, record)
        } else {
            // Cells are reused for other rows, so text, graphic and tooltip set by the template
            // must be cleared here or stale content would show.
            this.text = null
            this.graphic = null
            this.tooltip = null
        }
    }
}
