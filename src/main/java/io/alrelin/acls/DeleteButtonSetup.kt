/*
 * Turns a button into a per-row ACL delete control. It gets a warning style and a tooltip, and it
 * is visible only while the shared hovering property is true. A click records an analytics event,
 * then launches a coroutine on the security view that removes the row's ACL through the Kafka
 * admin and reloads the view.
 */
package io.alrelin.acls

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.SimpleBooleanProperty
import javafx.scene.control.Button
import javafx.scene.control.TableCell
import kotlinx.coroutines.launch
import tornadofx.action
import tornadofx.addClass
import tornadofx.rowItem
import tornadofx.tooltip
import tornadofx.visibleWhen

class DeleteButtonSetup(
    private val hovering: SimpleBooleanProperty,
    private val securityView: SecurityView,
    private val cell: TableCell<AclFX, String>
) : (Button) -> Unit {

    override fun invoke(button: Button) {
        button.addClass(AlrelinStyles.warningButton)
        button.tooltip("Click to remove this Acl.")
        button.visibleWhen(hovering)
        button.action {
            button.track(Cluster.Security.Acl.deleted())

            securityView.launch {
                // rowItem is read when the coroutine runs, so the ACL removed is the one the
                // reused cell shows at that moment.
                securityView.kafkaAdminController.kafkaAdmin.removeAcls(listOf(cell.rowItem.asExistingAclData()))
                // The reload follows the removal in the same coroutine, so the table refreshes
                // only after removeAcls returns.
                securityView.load(true)
            }
        }
    }
}
