/*
 * Opens the run-script dialog for the first ksqlDB client and reloads the view on success; with no
 * client, nothing opens.
 */
package io.alrelin.ksqldb

class KsqlDbRunScriptAction(private val view: KsqlDbView) : Function0<Unit> {

    override fun invoke() {
        view.ksqlDbServersController.firstClient()?.let {
            KsqlDbRunScriptDialog(
                svc = it,
                callbackOnSuccess = ReloadAfterUnit(view),
            ).openWindow(owner = null)
        }
    }
}
