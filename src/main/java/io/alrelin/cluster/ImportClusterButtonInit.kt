/*
 * Styles the Import Cluster button as emphasized and gives it an action that holds the button
 * itself, which createAclsAndCommit later uses to record the analytics event.
 */
package io.alrelin.cluster

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Button
import tornadofx.action
import tornadofx.addClass

class ImportClusterButtonInit(private val fragment: RedhatIntegrationFragment) : (Button) -> Unit {
    override fun invoke(button: Button) {
        with(button) {
            addClass(AlrelinStyles.emphasizeButton)
            action(ImportClusterAction(fragment = fragment, button = button))
        }
    }
}
