/*
 * Button initializer that attaches a CloseButtonAction, so clicking the button closes the
 * fragment.
 */
package io.alrelin.cluster

import javafx.scene.control.Button
import tornadofx.action

class CloseButtonInit(private val fragment: RedhatIntegrationFragment) : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.action(CloseButtonAction(fragment))
    }
}
