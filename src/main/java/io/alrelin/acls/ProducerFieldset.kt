/*
 * Fills a fieldset with the producer rows: target topics, transactional id and an idempotence
 * checkbox, each built by its own builder given the same popup.
 */
package io.alrelin.acls

import tornadofx.Fieldset
import tornadofx.field

internal class ProducerFieldset(private val popup: CreateAclPopup) : (Fieldset) -> Unit {
    override fun invoke(fieldset: Fieldset) {
        fieldset.field(text = "To Topic(s)", op = ProducerTopicField(fieldset, popup))
        fieldset.field(text = "Transaction Id", op = ProducerTransactionalIdField(fieldset, popup))
        fieldset.field(text = "Idempotent", op = ProducerIdempotentField(popup))
    }
}
