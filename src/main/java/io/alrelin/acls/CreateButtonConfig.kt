/*
 * Sets up the popup's create button: emphasized style, default button, enabled only while
 * popup.canCreate holds, and on press records a created event with edit set to true and starts ACL
 * creation.
 */
package io.alrelin.acls

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.launchWithProgress
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Button
import tornadofx.action
import tornadofx.addClass
import tornadofx.enableWhen

class CreateButtonConfig(private val popup: CreateAclPopup) : (Button) -> Unit {

    override fun invoke(button: Button) {
        button.addClass(AlrelinStyles.emphasizeButton)

        // pressing Enter invokes this button
        button.isDefaultButton = true

        button.enableWhen(popup.canCreate)

        button.action {
            button.track(Cluster.Security.Acl.created(), mapOf(
                "type" to popup.selectedWizardAclType.value.name,
                "edit" to "true"
            ))

            popup.launchWithProgress(button) {

                // Here the popup callback itself is the completion handler, so unlike the action
                // without edit, this code does not close the popup.
                popup.createAcl(popup.callback)

            }
        }
    }


}
