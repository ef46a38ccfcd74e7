/*
 * Puts the list selection back on the popup's selected template and sets topicWasChangedByTheUser;
 * TemplateSelectionChange schedules it with runLater when a disabled template is picked.
 */
package io.alrelin.views.clients

import javafx.scene.control.ListView

internal class SelectTemplateAction(private val listView: ListView<ProduceTemplate>, private val popup: ProducePopup) : () -> Unit {
  override fun invoke() {
    listView.selectionModel.select(popup.selectedTemplate.item)
    popup.topicWasChangedByTheUser = true
  }
}
