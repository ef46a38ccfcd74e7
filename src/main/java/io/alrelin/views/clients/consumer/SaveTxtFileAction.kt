/*
 * Writes valueNotNull as a string into the given file; Files.writeString encodes it as UTF-8 and
 * truncates any existing content.
 */
package io.alrelin.views.clients.consumer

import java.io.File
import java.nio.file.Files

class SaveTxtFileAction(private val popup: ConsumedRecordDetailsPopup) : (File) -> Unit {
    override fun invoke(file: File) {
        Files.writeString(file.toPath(), popup.consumedRecord.valueNotNull)
    }
}
