/*
 * Formats the header value column so each cell shows a selectable label, using the
 * column-formatting helpers reached through the popup receiver.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.labelSelectable
import javafx.scene.control.TableColumn
import kotlin.Pair

internal class ValueColumnConfigurer(private val popup: ConsumedRecordDetailsPopup)
    : (TableColumn<Pair<String, String>, String>) -> Unit {
    override fun invoke(column: TableColumn<Pair<String, String>, String>) {
        with(popup) {
            // The graphic is set again on each update, so an empty string shows as "(null)" rather
            // than as a blank cell.
            column.cellFormat { text ->
                // Empty header values are displayed as "(null)"
                graphic = labelSelectable(text.ifEmpty { "(null)" })
            }
        }
    }
}
