/*
 * Builds the read-only headers table for a consumed record, where each row pairs a header key with
 * its value string. The table hides its column headers and blocks row selection through
 * TableNotSelectableModel. Each cell gets a context menu that copies that cell's own text to the
 * system clipboard as plain text. The key and value columns use the same cell logic and differ
 * only in the pair component they read and the menu label.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.TableNotSelectableModel
import javafx.event.EventHandler
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView
import javafx.scene.input.Clipboard
import javafx.scene.input.ClipboardContent
import javafx.scene.input.DataFormat
import tornadofx.addClass
import tornadofx.cellFormat
import tornadofx.label
import tornadofx.readonlyColumn

/**
 * Property references that readonlyColumn uses to pull the key (first) and the value (second) out
 * of each row pair.
 */
private val HeadersKeyProperty = Pair<String, String>::first
private val HeadersValueProperty = Pair<String, String>::second

private class HeadersKeyColumnOp(
    private val popup: ConsumedRecordDetailsPopup
) : (TableColumn<Pair<String, String>, String>) -> Unit {

    override fun invoke(column: TableColumn<Pair<String, String>, String>) {
        // cellFormat runs again whenever a cell is reused for another row, so the label and menu
        // are rebuilt and the copy action captures the current key.
        column.cellFormat { key ->
            label(key)
            contextMenu = ContextMenu(
                MenuItem("Copy Key").also {
                    it.onAction = EventHandler {
                        val content = ClipboardContent()
                        content[DataFormat.PLAIN_TEXT] = key
                        Clipboard.getSystemClipboard().setContent(content)
                    }
                }
            )
        }
    }
}

private class HeadersValueColumnOp(
    private val popup: ConsumedRecordDetailsPopup
) : (TableColumn<Pair<String, String>, String>) -> Unit {

    override fun invoke(column: TableColumn<Pair<String, String>, String>) {
        // The same rebuild-on-reuse rule applies here, so Copy Value always copies the value shown
        // in this cell.
        column.cellFormat { value ->
            label(value)
            contextMenu = ContextMenu(
                MenuItem("Copy Value").also {
                    it.onAction = EventHandler {
                        val content = ClipboardContent()
                        content[DataFormat.PLAIN_TEXT] = value
                        Clipboard.getSystemClipboard().setContent(content)
                    }
                }
            )
        }
    }
}

internal class HeadersTableConfigurator(
    private val popup: ConsumedRecordDetailsPopup
) : (TableView<Pair<String, String>>) -> Unit {

    override fun invoke(tableView: javafx.scene.control.TableView<kotlin.Pair<String, String>>) {
        tableView.addClass(AlrelinStyles.noHeaders)
        // The placeholder is shown only when the row list is empty, meaning the record has no
        // headers.
        tableView.placeholder = tableView.label("This record has no headers")
        tableView.selectionModel = TableNotSelectableModel(tableView)
        tableView.readonlyColumn("Key", HeadersKeyProperty, HeadersKeyColumnOp(popup))
        tableView.readonlyColumn("Value", HeadersValueProperty, HeadersValueColumnOp(popup))
        tableView.columnResizePolicy = TableView.CONSTRAINED_RESIZE_POLICY
        tableView.prefHeight = 100.0
    }
}
