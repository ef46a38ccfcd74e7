/*
 * Clears the dialog's running flag; RunQueryCatchHandler posts this to the JavaFX thread.
 */
package io.alrelin.ksqldb

class ResetRunningStateAction(
    private val dialog: KsqlDbQueryDialog
) : () -> Unit {
    override fun invoke() {
        dialog.running.value = false
    }
}
