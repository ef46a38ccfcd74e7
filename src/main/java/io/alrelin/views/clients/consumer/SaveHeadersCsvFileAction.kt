/*
 * Writes the consumed record's headers as CSV into the given file through the popup.
 */
package io.alrelin.views.clients.consumer

import java.io.File

class SaveHeadersCsvFileAction(private val popup: ConsumedRecordDetailsPopup) : (File) -> Unit {
    override fun invoke(file: File) {
        popup.headersToCsv(file, popup.consumedRecord.headers)
    }
}
