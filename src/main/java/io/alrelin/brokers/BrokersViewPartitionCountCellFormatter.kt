package io.alrelin.brokers

import io.alrelin.format
import io.alrelin.models.Node
import io.alrelin.simpleLabel
import javafx.scene.layout.VBox

/**
 * Only the value is shown; the row item is ignored. The loading cell calls this only once the
 * value exists, so the empty text is never shown.
 */
val BrokersViewPartitionCountCellFormatter: (cell: VBox, rowItem: Node, value: Int?) -> Unit = { cell, _, value ->
    cell.simpleLabel(value?.format() ?: "")
}
