package io.alrelin.kstreams

import io.alrelin.enableCopy
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Label
import tornadofx.addClass

/**
 * The title of the detailed view; its context menu copies the application id.
 */
internal class StreamsTitle(private val view: KafkaStreamsDetailedView) : (Label) -> Unit {
    override fun invoke(label: Label) {
        label.addClass(AlrelinStyles.cardHeader)
        // The copied text is the application id, whatever the label shows.
        label.enableCopy(view.kafkaStreamsFx.applicationId)
    }
}
