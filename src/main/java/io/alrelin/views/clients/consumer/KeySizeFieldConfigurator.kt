/*
 * Shows the size of the consumed record's key as a human-readable byte count, in a selectable
 * label in the Key Size field.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.humanReadableByteCount
import io.alrelin.labelSelectable
import tornadofx.Field

internal class KeySizeFieldConfigurator(
    private val popup: ConsumedRecordDetailsPopup
) : (Field) -> Unit {

    override fun invoke(field: Field) {
        field.labelSelectable(popup.consumedRecord.key.size.humanReadableByteCount())
    }
}
