/*
 * Shows the consumed record's timestamp type string as-is, in a selectable label in the Timestamp
 * Type field.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.labelSelectable
import tornadofx.Field

internal class TimestampTypeFieldConfigurator(
    private val popup: ConsumedRecordDetailsPopup
) : (Field) -> Unit {

    override fun invoke(field: Field) {
        field.labelSelectable(popup.consumedRecord.timestampType)
    }
}
