/*
 * Renders an application id as a hyperlink in a table cell. The row item is read when the link is
 * clicked, not when it is rendered, and is then passed to the view's details navigation.
 */
package io.alrelin.kstreams

import javafx.scene.control.Hyperlink
import javafx.scene.control.TableCell
import tornadofx.action
import tornadofx.rowItem

internal class LinkColumn(
    // To open the details of the clicked application
    private val view: KafkaStreamsView
) : (TableCell<KafkaStreamsFX, String>, String) -> Unit {

    override fun invoke(cell: TableCell<KafkaStreamsFX, String>, id: String) {
        val hyperlink = Hyperlink(id)
        hyperlink.action {
            view.gotoDetails(cell.rowItem)
        }
        cell.graphic = hyperlink
    }
}
