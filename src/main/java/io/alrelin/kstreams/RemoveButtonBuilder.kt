/*
 * Adds a warning-styled "Remove" button to the given HBox for the topology shown in a
 * KafkaStreamsDetailedView. Pressing the button or its keyboard shortcut asks for confirmation.
 * The removal then runs through the view's service with a progress indicator, and the view
 * navigates back in history afterwards.
 */
package io.alrelin.kstreams

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.launchWithProgress
import io.alrelin.safeConfirm
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.HistoryGoBackAfterDelete
import javafx.scene.input.KeyCombination
import javafx.scene.layout.HBox
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.tooltip

internal class RemoveButtonBuilder(
    private val view: KafkaStreamsDetailedView
) : Function1<HBox, Unit> {
    override fun invoke(hbox: HBox) {
        hbox.button("Remove", FontAwesomeIconView(FontAwesomeIcon.TRASH_ALT)) {
            addClass(AlrelinStyles.warningButton)
            // Shortcut is the platform modifier in JavaFX (Ctrl, or Cmd on macOS), and displayText
            // renders it in that platform's form for the tooltip.
            val cut = KeyCombination.valueOf("Shift+Shortcut+R")
            tooltip("Remove this Topology [${cut.displayText}]")
            // Firing the button reuses the same action path, so the shortcut also goes through the
            // confirmation instead of removing directly.
            view.shortcut(cut) { this.fire() }
            action {
                view.safeConfirm(
                    "Remove Topology",
                    "Are you sure you want to delete the following topology from Alrelin: ${view.kafkaStreamsFx.applicationId}?"
                ) {
                    track(Cluster.Streams.Topology.removed())
                    // The HistoryGoBackAfterDelete event is fired only after the remove call
                    // returns within this same block, so the view leaves a topology that is
                    // already gone.
                    view.launchWithProgress(this) {
                        view.service.remove(view.kafkaStreamsFx)
                        view.fire(HistoryGoBackAfterDelete)
                    }
                }
            }
        }
    }

}
