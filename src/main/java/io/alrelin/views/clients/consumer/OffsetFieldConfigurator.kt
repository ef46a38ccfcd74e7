/*
 * Shows the consumed record's offset, converted to text, in a selectable label in the Offset
 * field.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.labelSelectable
import tornadofx.Field

internal class OffsetFieldConfigurator(
    private val popup: ConsumedRecordDetailsPopup
) : (Field) -> Unit {

    override fun invoke(field: Field) {
        field.labelSelectable(popup.consumedRecord.offset.toString())
    }
}
