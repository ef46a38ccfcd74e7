package io.alrelin.views.clients

import javafx.scene.control.ListView
import tornadofx.runLater

internal class TemplateSelectionChange(
    private val popup: ProducePopup,
    private val listView: ListView<ProduceTemplate>
) : (ProduceTemplate?) -> Unit {
  override fun invoke(template: ProduceTemplate?) {
    // Reset the flag of whether the user manually edited the topic text.
    popup.topicWasChangedByTheUser = false

    // Ensure the user cannot change templates to a template that is disabled.
    if (template == null || popup.templateEnabled(template).value) {
      popup.selectedTemplate.item = template
      // The flag is set again here, so it only stays false when the selection was rejected.
      popup.topicWasChangedByTheUser = true
    } else {
      // Deferred because changing the selection from inside its own change listener is not safe in
      // JavaFX.
      runLater(SelectTemplateAction(listView, popup))
    }
  }
}
