/*
 * Shows the record's timestamp as formatted by timestampString, using the popup's showDatesAsUTC
 * flag. The raw epoch number follows in parentheses, as in "<formatted> (epoch: <timestamp>)".
 */
package io.alrelin.views.clients.consumer

import io.alrelin.labelSelectable
import tornadofx.Field

internal class TimestampFieldConfigurator(
    private val popup: ConsumedRecordDetailsPopup
) : (Field) -> Unit {

    override fun invoke(field: Field) {
        field.labelSelectable(
            popup.consumedRecord.timestampString(popup.showDatesAsUTC) +
                " (epoch: ${popup.consumedRecord.timestamp})"
        )
    }
}
