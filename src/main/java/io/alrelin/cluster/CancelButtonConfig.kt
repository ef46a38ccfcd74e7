/*
 * Configures a button so that clicking it closes the owning integration fragment.
 */
package io.alrelin.cluster

import javafx.scene.control.Button
import tornadofx.action

class CancelButtonConfig(
    private val fragment: RedhatIntegrationFragment
) : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.action {
            fragment.close()
        }
    }
}
