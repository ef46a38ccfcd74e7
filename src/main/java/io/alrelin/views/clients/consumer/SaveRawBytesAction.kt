/*
 * Calls saveIntoNewFile with a ".dat" name built from topic, partition and offset, for example
 * "orders-3-42.dat", and a writer for the value's raw bytes.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.saveIntoNewFile

class SaveRawBytesAction(private val popup: ConsumedRecordDetailsPopup) : () -> Unit {
    override fun invoke() {
        saveIntoNewFile(
            "${popup.consumedRecord.topic}-${popup.consumedRecord.partition}-${popup.consumedRecord.offset}.dat",
            SaveRawBytesFileAction(popup)
        )
    }

}
