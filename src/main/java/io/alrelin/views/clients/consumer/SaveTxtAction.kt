/*
 * Calls saveIntoNewFile with a ".txt" name such as "orders-3-42.txt", built from topic, partition
 * and offset, plus a text writer.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.saveIntoNewFile

class SaveTxtAction(private val popup: ConsumedRecordDetailsPopup) : () -> Unit {
    override fun invoke() {
        saveIntoNewFile(
            "${popup.consumedRecord.topic}-${popup.consumedRecord.partition}-${popup.consumedRecord.offset}.txt",
            SaveTxtFileAction(popup)
        )
    }

}
