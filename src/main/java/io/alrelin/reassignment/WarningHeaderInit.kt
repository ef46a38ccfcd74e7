/*
 * Builds a warning banner in an HBox for brokers that still carry a throttle while no reassignment
 * proposal exists. Its rendering depends on three fragment properties combined. Its button clears
 * those throttles through launchWithProgress and then resets the throttle flag.
 */
package io.alrelin.reassignment

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.launchWithProgress
import io.alrelin.renderWhen
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.layout.HBox
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.label

class WarningHeaderInit(
        private val fragment: CurrentReassignmentFragment
) : (HBox) -> Unit {

    override fun invoke(hbox: HBox) {
        hbox.alignment = Pos.CENTER_LEFT
        hbox.addClass(AlrelinStyles.warningHeader)
        // All three must hold at once: the proposal is empty, the throttle flag is true and
        // loading has finished.
        hbox.renderWhen(fragment.proposal.emptyProperty().and(fragment.throttle).and(fragment.loaded))
        hbox.label("A throttle is set on some brokers while no reassignment operation was detected.") {
            isWrapText = true
            graphic = FontAwesomeIconView(FontAwesomeIcon.WARNING)
            addClass(AlrelinStyles.whiteTextFill)
        }
        hbox.button("Clear throttle") {
            action {
                fragment.launchWithProgress(this) {
                    val kafkaAdmin = fragment.kafkaAdminController.kafkaAdmin
                    val brokers = fragment.throttledBrokers.value
                    kafkaAdmin.clearAllReassignmentThrottles(brokers)
                    // Resetting the flag makes the combined condition false, and this line is
                    // skipped if the clearing call throws.
                    fragment.throttle.value = false
                }
            }
        }
    }
}
