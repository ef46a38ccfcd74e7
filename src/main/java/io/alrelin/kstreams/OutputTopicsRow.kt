package io.alrelin.kstreams

import io.alrelin.sizeProperty
import io.alrelin.kjavafx.kExtensions
import javafx.scene.layout.Pane
import tornadofx.label

private class OutputTopicsRow(
    private val detailedView: KafkaStreamsDetailedView
) : (Pane) -> Unit {
    override fun invoke(row: Pane) {
        kExtensions.bold(row.label("Output topics: "))
        // Shows how many output topics there are, not their names, and updates as the size
        // changes.
        row.label(detailedView.kafkaStreamsFx.topicsOut.sizeProperty.asString(), op = OutputTopicsLabelInit)
    }
}
