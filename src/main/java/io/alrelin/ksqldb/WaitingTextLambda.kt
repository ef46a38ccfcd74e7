/*
 * Chooses the results placeholder text: a waiting message while running is true, otherwise "No
 * data found" once a query has run, otherwise a prompt.
 */
package io.alrelin.ksqldb

internal class WaitingTextLambda(
    private val dialog: KsqlDbQueryDialog
): (Boolean?) -> String? {
    override fun invoke(running: Boolean?): String? =
        when {
            // A null running value is treated like false.
            running == true -> "Waiting for data..."
            dialog.runnedOnce.value -> "No data found"
            else -> "Run a query to fetch data"
        }
}
