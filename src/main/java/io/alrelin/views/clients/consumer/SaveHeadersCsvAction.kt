/*
 * Calls saveIntoNewFile with a name built from topic, partition and offset, for example
 * "orders-3-headers-42.csv", together with a writer for the headers.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.saveIntoNewFile

class SaveHeadersCsvAction(private val popup: ConsumedRecordDetailsPopup) : () -> Unit {
    override fun invoke() {
        saveIntoNewFile(
            "${popup.consumedRecord.topic}-${popup.consumedRecord.partition}-headers-${popup.consumedRecord.offset}.csv",
            SaveHeadersCsvFileAction(popup)
        )
    }

}
