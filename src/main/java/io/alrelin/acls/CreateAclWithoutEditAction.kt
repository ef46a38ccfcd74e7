/*
 * Creates an ACL from the popup after recording a created event with edit set to false, then runs
 * the popup callback and closes the popup once creation completes.
 */
package io.alrelin.acls

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.launchWithProgress
import javafx.scene.control.Button

class CreateAclWithoutEditAction(private val button: Button, private val popup: CreateAclPopup) : () -> Unit {

    override fun invoke() {
        popup.let { popup ->
            button.track(Cluster.Security.Acl.created(), mapOf(
                "type" to popup.selectedWizardAclType.value.name,
                "edit" to "false"
            ))

            popup.launchWithProgress(button) {

                // The callback and close run only inside the completion block passed to createAcl.
                popup.createAcl {
                    popup.callback()
                    popup.close()
                }
            }
        }
    }

}
