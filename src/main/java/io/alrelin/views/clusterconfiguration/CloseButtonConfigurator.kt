/*
 * Wires a button so that its action runs CloseButtonClickAction, which tracks the click and then
 * closes the view.
 */
package io.alrelin.views.clusterconfiguration

import javafx.scene.control.Button
import tornadofx.action

internal class CloseButtonConfigurator(
    private val view: JumpstartClusterConfigurationView
) : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.action(CloseButtonClickAction(button, view))
    }
}
