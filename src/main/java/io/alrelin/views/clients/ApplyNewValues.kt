/*
 * When hasNewData is set, replaces the popup's produced records with newValues, empties its view
 * buffer and resets viewBufferMinTimestamp to Long.MAX_VALUE.
 */
package io.alrelin.views.clients

import io.alrelin.views.clients.producer.ProducedRecordMetadata

internal fun applyNewValues(
    popup: ProducePopup,
    hasNewData: Boolean,
    newValues: List<ProducedRecordMetadata>
) {
    if (hasNewData) {
        popup.producedRecords.setAll(newValues)
        popup.viewBuffer.clear()
        popup.viewBufferMinTimestamp = Long.MAX_VALUE
    }
}
