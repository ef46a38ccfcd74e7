/*
 * Click handler that first records a tracking event flagged all=true on the button, then asks the
 * view to remove members, passing the button and a title.
 */
package io.alrelin.views.consumers

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import javafx.scene.control.Button

class RemoveAllMembersAction(private val button: Button, private val consumerView: ConsumerView) : () -> Unit {
  override fun invoke() {
    button.track(Cluster.Consumer.Members.removed(), mapOf("all" to "true"))
    consumerView.removeMembers(button, "Remove All Members")
  }
}
