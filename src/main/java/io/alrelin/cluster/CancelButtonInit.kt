/*
 * Button initializer that sets the button's action to a CancelButtonAction, which closes the
 * fragment.
 */
package io.alrelin.cluster

import javafx.scene.control.Button
import tornadofx.action

class CancelButtonInit(private val fragment: RedhatIntegrationFragment) : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.action(CancelButtonAction(fragment))
    }
}
