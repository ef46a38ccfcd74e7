/*
 * Builds the reassignment screen inside a VBox for a TopicReassignmentFragment: a warning label,
 * the reassignment form, the reassignment table card and a button bar. Each section is set up by a
 * helper object given the same fragment, so they all share its state. The REASSIGN button drives
 * the fragment's reassignmentStarted and reassignmentFinished flags, starts the reassignment in
 * the background, and reports a rejection in an alert.
 */
package io.alrelin.reassignment

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.fail
import io.alrelin.launchWithProgress
import io.alrelin.renderWhen
import io.alrelin.safeAlert
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.components.card
import javafx.geometry.Pos
import javafx.scene.layout.VBox
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.buttonbar
import tornadofx.enableWhen
import tornadofx.form
import tornadofx.label
import tornadofx.paddingAll
import tornadofx.spacer

internal class RootVBoxContent(private val fragment: TopicReassignmentFragment) : (VBox) -> Unit {
    override fun invoke(p1: VBox) {
        p1.label("You must either configure Zookeeper in your cluster options or use a more recent version of Kafka to use the reassignment feature !", op = WarningLabelConfigurator(fragment))
        p1.form(ReassignmentForm(fragment))
        p1.card(TopicReassignmentTableCard(fragment))
        p1.buttonbar {
            p1.alignment = Pos.CENTER_RIGHT
            prefHeight = 30.0
            paddingAll = 10.0
            button("IMPORT", op = ImportReassignmentButtonSetup(fragment))
            button("EXPORT", op = ExportReassignmentButtonSetup(fragment))
            p1.spacer(op = SpacerSetup)
            button("Close", op = CloseButtonSetup(fragment))
            button("REASSIGN", graphic = FontAwesomeIconView(FontAwesomeIcon.PLAY_CIRCLE)) {
                addClass(AlrelinStyles.emphasizeButton)
                // Clickable only while canReassign holds; shown only while reassignmentStarted is
                // false.
                enableWhen(fragment.canReassign)
                renderWhen(fragment.reassignmentStarted.not())
                action {
                    // Set before launching, so the button's renderWhen condition changes at once.
                    fragment.reassignmentStarted.value = true
                    // If startReassignment fails, the run is marked finished and the error is
                    // shown in an alert.
                    fragment.launchWithProgress(this) { startReassignment(fragment, this@button) }.fail {
                        fragment.reassignmentFinished.value = true
                        fragment.safeAlert(
                            "Your reassignment has been rejected by the cluster", it
                        )
                    }
                }
            }
        }
    }
}
