/*
 * Fills the options box with two checkboxes bound to the view's Kafka Connect and ksqlDB interest
 * flags.
 */
package io.alrelin.views.clusterconfiguration

import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.checkbox
import tornadofx.hgrow
import tornadofx.paddingAll

internal class FeedbackOptionsBox(private val view: JumpstartClusterConfigurationView) : (VBox) -> Unit {
    override fun invoke(optionsBox: VBox) {
        with(optionsBox) {
            // NEVER stops the box from stretching horizontally when its parent is an HBox.
            hgrow = Priority.NEVER
            paddingAll = 10
            // Because of the binding, ticking a box updates the view property directly.
            checkbox("Kafka Connect", view.enableKafkaConnect)
            checkbox("ksqlDB", view.enableKsqlDB)
        }
    }
}
