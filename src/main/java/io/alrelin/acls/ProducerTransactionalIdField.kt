/*
 * Builds the transactional id row: a pattern-type toggle group, then a text field bound to the
 * popup's transactional id name property.
 */
package io.alrelin.acls

import javafx.geometry.Pos
import tornadofx.Field
import tornadofx.Fieldset
import tornadofx.textfield
import tornadofx.togglegroup

internal class ProducerTransactionalIdField(
    private val fieldset: Fieldset,
    private val popup: CreateAclPopup
) : (Field) -> Unit {
    override fun invoke(field: Field) {
        // 160 matches the label width of the other rows so the inputs line up.
        field.labelContainer.prefWidth = 160.0
        // This sets alignment on the whole fieldset, not just this row.
        fieldset.alignment = Pos.CENTER_LEFT
        field.togglegroup(op = ProducerTransactionalIdGroup(field, popup))
        field.textfield(
            property = popup.producerTransactionalIdResourceName,
            op = ProducerTransactionalIdPrompt
        )
    }
}
