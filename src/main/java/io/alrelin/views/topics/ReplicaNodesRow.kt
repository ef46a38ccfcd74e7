/*
 * Builds a centered row of node labels, each styled by IsrNodeStyle against the in-sync list, with
 * plain separators between them.
 */
package io.alrelin.views.topics

import javafx.geometry.Pos
import javafx.scene.layout.HBox
import tornadofx.label
import tornadofx.style

class ReplicaNodesRow(
    private val replicas: List<Int>,
    private val isr: List<Int>,
) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        hbox.alignment = Pos.CENTER
        replicas.forEachIndexed { i, nodeId ->
            hbox.label(nodeId.toString()).style(false, IsrNodeStyle(isr = isr, nodeId = nodeId, row = hbox))
            // Nothing follows the last node, so [1, 2, 3] shows as "1, 2, 3".
            if (i < replicas.size-1) hbox.label(", ").style(false, PlainFontWeightStyle)
        }
    }
}
