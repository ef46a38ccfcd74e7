package io.alrelin.kstreams

import io.alrelin.enableCopy
import io.alrelin.feature.linkToConsumerGroups
import io.alrelin.kjavafx.kExtensions.bold
import javafx.scene.layout.Pane
import tornadofx.label
import tornadofx.plusAssign

/**
 * The application id row: the id doubles as the consumer group id, so it links to the consumer
 * group view.
 */
internal class DetailRowOne(private val view: KafkaStreamsDetailedView) : (Pane) -> Unit {
    override fun invoke(row: Pane) {
        // The label is added first, so it sits before the link in the row.
        row.label("Application ID / Group ID: ").bold()
        row += linkToConsumerGroups(view.featureController, view.kafkaStreamsFx.applicationId) {
            // The id can be copied from the link as well as followed.
            enableCopy()
        }
    }
}
