/*
 * Turns a node's leader skew into a label made of withSign's text plus "%", styled by
 * BrokersViewLeaderSkewLabelStyle.
 */
package io.alrelin.brokers

import io.alrelin.models.Node
import io.alrelin.withSign
import javafx.scene.layout.VBox
import tornadofx.label

/**
 * Skew is computed on every call from brokersView.nodes, and the index argument is ignored.
 */
fun BrokersViewLeaderSkewCellFormatter(brokersView: BrokersView): (cell: VBox, rowItem: Node, index: Int?) -> Unit = { cell, rowItem, _ ->
    val skew = rowItem.leaderSkew(brokersView.nodes)
    cell.label(withSign(skew) + "%", op = BrokersViewLeaderSkewLabelStyle(skew))
}
