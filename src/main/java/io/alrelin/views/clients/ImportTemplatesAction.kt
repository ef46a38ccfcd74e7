/*
 * Opens the template import dialog; templates it hands back are appended to the popup's source
 * template list.
 */
package io.alrelin.views.clients

import tornadofx.find

internal class ImportTemplatesAction(private val popup: ProducePopup) : () -> Unit {
    override fun invoke() {
        // The dialog is looked up in the popup's scope and opened without blocking, so this call
        // returns before any import finishes.
        find(
            ProduceTemplateImport::class,
            popup.scope,
            mapOf(ProduceTemplateImport::callback to { l: List<ProduceTemplate> -> popup.sourceTemplates.addAll(l) })
        ).openModal(owner = popup.currentWindow, block = false)
    }
}
