/*
 * Shows the consumed record's topic name as-is, in a selectable label in the Topic field.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.labelSelectable
import tornadofx.Field

internal class TopicFieldConfigurator(
    private val popup: ConsumedRecordDetailsPopup
) : (Field) -> Unit {

    override fun invoke(field: Field) {
        field.labelSelectable(popup.consumedRecord.topic)
    }
}
