/*
 * Routes each streamed row by its kind; rows of any other kind are ignored.
 */
package io.alrelin.ksqldb

import io.alrelin.javafx
import io.alrelin.safeAlert

class RunQueryRowHandler(private val dialog: KsqlDbQueryDialog) {

    suspend fun handle(row: KsqlQueryRow) {
        if (row is KsqlQueryRow.Headers) {
            javafx {
                dialog.updateHeadersOnFx(row)
            }
        }

        if (row is KsqlQueryRow.TypedData) {
            synchronized(dialog.lock) {
                // Locked because the buffer is shared; index 0 puts the newest rows first.
                dialog.newDataBuffer.add(0, row)
            }
        }

        if (row is KsqlQueryRow.Error) {
            dialog.safeAlert(row.message)
            dialog.cancelRunningJob()
        }
    }
}
