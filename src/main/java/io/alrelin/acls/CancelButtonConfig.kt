/*
 * Sets up the popup's cancel button so that pressing it records a closed event for ACL creation
 * and then closes the popup.
 */
package io.alrelin.acls

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import javafx.scene.control.Button
import tornadofx.action

class CancelButtonConfig(private val popup: CreateAclPopup) : (Button) -> Unit {

    override fun invoke(button: Button) {
        button.action {
            button.track(Cluster.Security.Acl.Create.closed())
            popup.close()
        }
    }


}
