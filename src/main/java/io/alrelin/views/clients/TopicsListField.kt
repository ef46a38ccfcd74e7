/*
 * Field builder that hands the given Field to the owner's topicsList method.
 */
package io.alrelin.views.clients

import tornadofx.Field

class TopicsListField(val owner: ProducePopup) : (Field) -> kotlin.Unit {
    override fun invoke(field: Field) {
        owner.topicsList(field)
    }
}
