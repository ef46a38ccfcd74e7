/*
 * Dumps the value's raw bytes into the file; Files.write creates the file or truncates it first.
 */
package io.alrelin.views.clients.consumer

import java.io.File
import java.nio.file.Files

class SaveRawDatFileAction(private val popup: ConsumedRecordDetailsPopup) : (File) -> Unit {
    override fun invoke(file: File) {
        Files.write(file.toPath(), popup.consumedRecord.value.raw)
    }
}
