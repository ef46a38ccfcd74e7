/*
 * Ignores the row itself; each row just triggers the dialog's updateUI.
 */
package io.alrelin.ksqldb

class RunQueryUiUpdater(private val dialog: KsqlDbQueryDialog) {
    fun handle(row: KsqlQueryRow) {
        dialog.updateUI()
    }
}
