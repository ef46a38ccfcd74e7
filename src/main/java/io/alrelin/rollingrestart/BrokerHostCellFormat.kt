/*
 * Fills a broker cell with the node's host name. For the cluster controller it also adds an
 * explanatory tooltip and a star graphic.
 */
package io.alrelin.rollingrestart

import io.alrelin.models.Node
import javafx.scene.control.TableCell
import tornadofx.text
import tornadofx.tooltip

object BrokerHostCellFormat : (TableCell<RestartingNode, Node>, Node) -> Unit {
    override fun invoke(cell: TableCell<RestartingNode, Node>, node: Node) {
        cell.text = node.host
        if (node.controller) {
            cell.tooltip("This broker is the Controller of the cluster")
            cell.text(ControllerStarGraphic(cell))
        } else {
            // Both are cleared because cells are reused, so a non-controller row could otherwise
            // keep an earlier row's tooltip and star.
            cell.tooltip = null
            cell.graphic = null
        }
    }
}
