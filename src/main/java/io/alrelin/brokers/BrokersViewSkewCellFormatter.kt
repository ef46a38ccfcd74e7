/*
 * Turns a node's partition skew into a label made of withSign's text plus "%", styled by
 * BrokersViewSkewLabelStyle.
 */
package io.alrelin.brokers

import io.alrelin.models.Node
import io.alrelin.withSign
import javafx.scene.layout.VBox
import tornadofx.label

/**
 * Skew is computed on every call from brokersView.nodes, and the index argument is ignored.
 */
fun BrokersViewSkewCellFormatter(brokersView: BrokersView): (cell: VBox, rowItem: Node, index: Int?) -> Unit = { cell, rowItem, _ ->
    val skew = rowItem.skew(brokersView.nodes)
    cell.label(withSign(skew) + "%", op = BrokersViewSkewLabelStyle(skew))
}
