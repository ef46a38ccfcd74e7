/*
 * Removes one template from the popup's list, as scheduled by RemoveTemplateAction.
 */
package io.alrelin.views.clients

class RemoveTemplateTask(private val popup: ProducePopup, private val template: ProduceTemplate) : () -> Unit {
    override fun invoke() {
        popup.sourceTemplates.remove(template)
    }
}
