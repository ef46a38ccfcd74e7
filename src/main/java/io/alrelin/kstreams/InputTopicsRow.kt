/*
 * Fills a row pane with a bold caption and a label showing the input topic count of the view's
 * streams.
 */
package io.alrelin.kstreams

import io.alrelin.kjavafx.kExtensions.bold
import io.alrelin.sizeProperty
import io.alrelin.kjavafx.kExtensions
import javafx.scene.layout.Pane
import tornadofx.label

internal class InputTopicsRow(
    private val detailedView: KafkaStreamsDetailedView
) : (Pane) -> Unit {
    override fun invoke(row: Pane) {
        (row.label("Input topics: ")).bold()
        // Binding via asString keeps the label in step with later changes to the count.
        row.label(detailedView.kafkaStreamsFx.topicsIn.sizeProperty.asString(), op = InputTopicsLabelInit)
    }
}
