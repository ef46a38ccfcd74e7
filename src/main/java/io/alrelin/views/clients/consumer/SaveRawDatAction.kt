/*
 * Builds the name "topic-partition-offset.dat", for example "orders-3-42.dat", and passes
 * saveIntoNewFile a writer for the raw value.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.saveIntoNewFile

class SaveRawDatAction(private val popup: ConsumedRecordDetailsPopup) : () -> Unit {
    override fun invoke() {
        saveIntoNewFile(
            "${popup.consumedRecord.topic}-${popup.consumedRecord.partition}-${popup.consumedRecord.offset}.dat",
            SaveRawDatFileAction(popup)
        )
    }

}
