/*
 * Menu handler that tracks a removal event, then uses runLater to defer the actual removal from
 * the template list to a later UI-thread pass.
 */
package io.alrelin.views.clients

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import javafx.scene.control.MenuButton
import tornadofx.runLater

class RemoveTemplateAction(private val menuButton: MenuButton, private val popup: ProducePopup, private val template: ProduceTemplate) : () -> Unit {
    override fun invoke() {
        menuButton.track(Cluster.Topics.Produce.Template.removed())
        runLater(RemoveTemplateTask(popup, template))
    }
}
