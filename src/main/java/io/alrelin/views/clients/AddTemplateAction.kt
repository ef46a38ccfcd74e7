/*
 * Click handler for the add-template button: it records a creation event against the button, then
 * has the popup create and select a new template.
 */
package io.alrelin.views.clients

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import javafx.scene.control.Button

class AddTemplateAction(private val button: Button, private val popup: ProducePopup) : () -> Unit {
    override fun invoke() {
        button.track(Cluster.Topics.Produce.Template.created())
        popup.createAndSelectNewTemplate()
    }
}
