/*
 * Styles the start button as the emphasised default button, enabled only when all components are
 * installed, and wires clicks to StartClusterAction.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Button
import tornadofx.action
import tornadofx.addClass
import tornadofx.enableWhen

internal class StartClusterButton(private val view: JumpstartClusterConfigurationView) : (Button) -> Unit {
    override fun invoke(button: Button) {
        with(button) {
            enableWhen(view.allComponentsInstalled)
            addClass(AlrelinStyles.emphasizeButton, AlrelinStyles.mediumButton)
            // As the default button it also fires on Enter, though only while the enable binding
            // allows it.
            isDefaultButton = true
            action(StartClusterAction(button, view))
        }
    }
}
