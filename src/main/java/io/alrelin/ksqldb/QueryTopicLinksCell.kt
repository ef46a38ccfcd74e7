/*
 * Turns a cell's list of topic names into a vertical stack of topic links, one per name in list
 * order, 5 pixels apart and left-aligned; an empty list gives an empty box.
 */
package io.alrelin.ksqldb

import io.alrelin.feature.linkToTopic
import javafx.geometry.Pos
import javafx.scene.control.TableCell
import javafx.scene.layout.VBox

class QueryTopicLinksCell(private val view: KsqlDbView) : (TableCell<KsqlDbQueryFX, List<String>>, List<String>) -> Unit {

    override fun invoke(cell: TableCell<KsqlDbQueryFX, List<String>>, ts: List<String>) {
        val box = VBox(5.0).apply {
            alignment = Pos.CENTER_LEFT
        }
        // Each link is built from the view's feature controller and uses TopicLinkAction as its
        // callback.
        val destination = ts.map { linkToTopic(view.featureController, it, op = TopicLinkAction) }
        box.children.addAll(destination)
        cell.graphic = box
    }
}
