/*
 * Fills a row pane with a bold caption and a label showing the streams' repartition count.
 */
package io.alrelin.kstreams

import io.alrelin.kjavafx.kExtensions.bold
import io.alrelin.kjavafx.kExtensions
import javafx.scene.layout.Pane
import tornadofx.label

internal class RepartitionTopicsRow(
    private val detailedView: KafkaStreamsDetailedView
) : (Pane) -> Unit {
    override fun invoke(row: Pane) {
        (row.label("Repartition topics: ")).bold()
        // Here the count is read from repartitionCount itself rather than from a collection's
        // size.
        row.label(detailedView.kafkaStreamsFx.repartitionCount.asString(), op = RepartitionTopicsLabelInit)
    }
}
