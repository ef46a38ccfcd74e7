/*
 * Attaches OpenLogFolderAction as the click handler of the log field's Open button.
 */
package io.alrelin.security

import javafx.scene.control.Button
import tornadofx.action

object OpenLogButtonBuilder : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.action(OpenLogFolderAction)
    }
}
