/*
 * Opens a modal JSON viewer for a single template, created in the popup's scope and owned by the
 * popup's window.
 */
package io.alrelin.views.clients

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.views.popups.JsonViewerFragment
import tornadofx.find

class OpenTemplateJsonAction(private val popup: ProducePopup, private val template: ProduceTemplate) : () -> Unit {
    override fun invoke() {
        // The viewer gets the template's serialised JSON, a suggested file name built from the
        // template name (a template named orders gives orders.json), and Produce as its origin.
        find<JsonViewerFragment>(popup.scope, mapOf(
                JsonViewerFragment::json to template.toJSON().toString(),
                JsonViewerFragment::defaultFilename to "${template.name}.json",
                JsonViewerFragment::origin to Cluster.Topics.Produce
        )).openModal(owner = popup.currentWindow)
    }
}
