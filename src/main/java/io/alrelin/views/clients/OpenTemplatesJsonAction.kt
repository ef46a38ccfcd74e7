/*
 * Opens a modal JSON viewer that shows the popup's whole template list serialised as one JSON
 * array, so it can be viewed or saved.
 */
package io.alrelin.views.clients

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.views.popups.JsonViewerFragment
import tornadofx.find
import tornadofx.toJSON

class OpenTemplatesJsonAction(private val popup: ProducePopup) : () -> Unit {
    override fun invoke() {
        // Unlike the single-template viewer, this one uses a fixed file name and the Template
        // topic as its origin.
        find<JsonViewerFragment>(popup.scope, mapOf(
                JsonViewerFragment::json to popup.sourceTemplates.toJSON().toString(),
                JsonViewerFragment::defaultFilename to "produce_templates.json",
                JsonViewerFragment::origin to Cluster.Topics.Produce.Template
        )).openModal(owner = popup.currentWindow)
    }
}
