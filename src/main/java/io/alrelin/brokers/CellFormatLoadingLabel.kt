package io.alrelin.brokers

import io.alrelin.format
import io.alrelin.models.Node
import io.alrelin.simpleLabel

import javafx.scene.layout.VBox

/**
 * Renders a loaded Int as a label in the cell, using the shared format extension.
 */
internal object CellFormatLoadingLabel : Function3<VBox, Node, Int?, kotlin.Unit> {
    /**
     * Node is received but unused; only the Int value drives the label text. The loading cell calls
     * this only once the value exists, so the empty text is never shown.
     */
    override fun invoke(cell: VBox, node: Node, value: Int?): kotlin.Unit {
        cell.simpleLabel(value?.format() ?: "")
    }
}
