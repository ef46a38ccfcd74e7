package io.alrelin.kstreams

import io.alrelin.kjavafx.kExtensions
import javafx.scene.layout.Pane
import tornadofx.label

private class RepartitionTopicsRow(
    private val detailedView: KafkaStreamsDetailedView
) : (Pane) -> Unit {
    override fun invoke(row: Pane) {
        kExtensions.bold(row.label("Repartition topics: "))
        // Binds to a count property directly, unlike the topic-size rows above.
        row.label(detailedView.kafkaStreamsFx.repartitionCount.asString(), op = RepartitionTopicsLabelInit)
    }
}
