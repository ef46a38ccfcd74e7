/*
 * Builds the producer topic row: a pattern-type toggle group, then a text field bound to the
 * popup's producer topic name property.
 */
package io.alrelin.acls

import javafx.geometry.Pos
import tornadofx.Field
import tornadofx.Fieldset
import tornadofx.textfield
import tornadofx.togglegroup

internal class ProducerTopicField(
    private val fieldset: Fieldset,
    private val popup: CreateAclPopup
) : (Field) -> Unit {
    override fun invoke(field: Field) {
        // 160 keeps this label the same width as the sibling rows.
        field.labelContainer.prefWidth = 160.0
        // This aligns the whole fieldset, not only this row.
        fieldset.alignment = Pos.CENTER_LEFT
        field.togglegroup(op = ProducerTopicGroup(field, popup))
        field.textfield(
            property = popup.producerTopicResourceName,
            op = ProducerTopicNamePrompt
        )
    }
}
