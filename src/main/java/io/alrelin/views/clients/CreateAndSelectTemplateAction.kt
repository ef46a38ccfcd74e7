/*
 * Wraps the owning ProducePopup's createAndSelectNewTemplate call as a no-argument function value.
 */
package io.alrelin.views.clients

class CreateAndSelectTemplateAction(private val owner: ProducePopup) : () -> kotlin.Unit {
    override fun invoke() {
        owner.createAndSelectNewTemplate()
    }
}
