/*
 * Handles the remove-members menu action: it records a tracking event marked as not removing all
 * members, then asks the consumer view to remove the current selection, passing a copy of it along
 * with the menu button.
 */
package io.alrelin.views.consumers

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import javafx.scene.control.MenuButton

class RemoveMembersAction(private val menuButton: MenuButton, private val consumerView: ConsumerView): () -> Unit {
    override operator fun invoke() {
        menuButton.track(Cluster.Consumer.Members.removed(), mapOf("all" to "false"))
        consumerView.removeMembers(menuButton, "Remove Members", consumerView.selection.toList())
    }
}
