/*
 * Menu handler that duplicates one template: it tracks the event, appends a copy to the popup's
 * template list, and selects that copy.
 */
package io.alrelin.views.clients

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import javafx.scene.control.MenuButton
import javafx.scene.control.SelectionModel

class DuplicateTemplateAction(private val menuButton: MenuButton, private val template: ProduceTemplate, private val popup: ProducePopup, private val selectionModel: SelectionModel<ProduceTemplate>) : () -> Unit {
    override fun invoke() {
        menuButton.track(Cluster.Topics.Produce.Template.duplicated())
        val copy = template.makeCopy()
        // The copy is added before it is selected, so it is already among the list's items when
        // select looks for it.
        popup.sourceTemplates.add(copy)
        selectionModel.select(copy)
    }
}
