/*
 * Shows the size of the consumed record's value as a human-readable byte count, in a selectable
 * label in the Value Size field.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.humanReadableByteCount
import io.alrelin.labelSelectable
import tornadofx.Field

internal class ValueSizeFieldConfigurator(
    private val popup: ConsumedRecordDetailsPopup
) : (Field) -> Unit {

    override fun invoke(field: Field) {
        field.labelSelectable(popup.consumedRecord.value.size.humanReadableByteCount())
    }
}
