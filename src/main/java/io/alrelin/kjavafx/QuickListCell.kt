/*
 * A list cell whose graphic is built by the template function from the cell and its item, and
 * cleared for empty rows or null items.
 */
package io.alrelin.kjavafx

import javafx.scene.Node
import javafx.scene.control.ListCell

internal class QuickListCell<T>(val makeTemplate: (ListCell<T>, T) -> Node) : ListCell<T>() {
    override fun updateItem(record: T, empty: Boolean) {
        super.updateItem(record, empty)
        graphic =
            if (record == null || empty) {
                null
            } else {
                makeTemplate(this, record)
            }
    }
}
