/*
 * Builds the idempotence row: one checkbox bound to the popup's producerIdempotent property, so
 * checking it writes straight into that property.
 */
package io.alrelin.acls

import tornadofx.Field
import tornadofx.checkbox

internal class ProducerIdempotentField(private val popup: CreateAclPopup) : (Field) -> Unit {
    override fun invoke(field: Field) {
        // 160 matches the label width of the other producer rows.
        field.labelContainer.prefWidth = 160.0
        field.checkbox(
            text = "Check if it is using enable.idempotence=true",
            property = popup.producerIdempotent,
            op = ProducerIdempotentCheckBox
        )
    }
}
