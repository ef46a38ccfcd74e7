/*
 * Fills a fieldset with the consumer rows for topics and groups, each built by its own builder
 * given the same popup.
 */
package io.alrelin.acls

import tornadofx.Fieldset
import tornadofx.field

internal class ConsumerFieldset(private val popup: CreateAclPopup) : (Fieldset) -> Unit {

    override fun invoke(fieldset: Fieldset) {
        fieldset.field(text = "From Topic(s)", op = ConsumerTopicField(fieldset, popup))
        fieldset.field(text = "Consumer Group(s)", op = ConsumerGroupField(fieldset, popup))
    }
}
