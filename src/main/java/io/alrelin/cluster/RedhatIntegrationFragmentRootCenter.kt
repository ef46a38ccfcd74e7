package io.alrelin.cluster

import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.vgrow

/**
 * The center of the wizard: the current step's content, taking the height left by the button bar.
 */
class RedhatIntegrationFragmentRootCenter(private val fragment: RedhatIntegrationFragment) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        // ALWAYS lets this box take all the height the button bar leaves.
        vbox.vgrow = Priority.ALWAYS
        // The step container fills this box and shows the current step.
        RedhatIntegrationStepContainer(fragment)(vbox)
    }
}
