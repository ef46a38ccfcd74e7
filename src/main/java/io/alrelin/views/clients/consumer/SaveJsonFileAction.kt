/*
 * Writes the record's valueNotNull text into the given file as UTF-8; this code applies no JSON
 * formatting.
 */
package io.alrelin.views.clients.consumer

import java.io.File
import java.nio.file.Files

class SaveJsonFileAction(private val popup: ConsumedRecordDetailsPopup) : (File) -> Unit {
    override fun invoke(file: File) {
        Files.writeString(file.toPath(), popup.consumedRecord.valueNotNull)
    }
}
