/*
 * On click, sends a stop tracking event, then launches the stop action with a progress indicator
 * on the button.
 */
package io.alrelin.views.clients

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.defaultProgressIndicator
import io.alrelin.filterNullValues
import io.alrelin.launchWithProgress
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Button
import tornadofx.addClass

internal class ProducePopupStopClickHandler(private val button: Button, private val popup: ProducePopup) : () -> Unit {
    override fun invoke() {
        // The options entry is null when no template was started, and the map passes through
        // filterNullValues before tracking.
        button.track(
            Cluster.Topics.Produce.stopped(),
            mapOf(
                "options" to popup.startedTemplate.value?.let(popup::anonymize)?.toJSON(),
                "producedRecords" to popup.producedRecords.size
            ).filterNullValues()
        )
        // Tracking runs first, while startedTemplate is still set, because the stop action clears
        // it afterwards.
        popup.launchWithProgress(
            button,
            defaultProgressIndicator().addClass(AlrelinStyles.whiteProgress),
            block = ProducePopupStopProducerAction(popup)
        )
    }
}
