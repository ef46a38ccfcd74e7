/*
 * Sets each list cell's text from the template function given the cell and item; empty rows and
 * null items get null text.
 */
package io.alrelin.kjavafx

import javafx.scene.control.ListCell

internal class QuickListCellText<T>(val makeTemplate: (ListCell<T>, T) -> String) : ListCell<T>() {
    override fun updateItem(record: T, empty: Boolean) {
        super.updateItem(record, empty)
        text = if (record == null || empty) {
          null
        } else {
          makeTemplate(this, record)
        }
    }
}
