/*
 * Calls saveIntoNewFile with the name "topic-partition-offset.json", for example
 * "orders-3-42.json", and a writer that stores the record value.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.saveIntoNewFile

class SaveJsonAction(private val popup: ConsumedRecordDetailsPopup) : () -> Unit {
    override fun invoke() {
        saveIntoNewFile(
            "${popup.consumedRecord.topic}-${popup.consumedRecord.partition}-${popup.consumedRecord.offset}.json",
            SaveJsonFileAction(popup)
        )
    }

}
