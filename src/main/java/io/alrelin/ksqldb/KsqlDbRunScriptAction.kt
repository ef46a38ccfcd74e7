package io.alrelin.ksqldb

class KsqlDbRunScriptAction(private val view: KsqlDbView) : Function0<Unit> {

    override fun invoke() {
        // When there is no client, nothing happens and no dialog opens.
        view.ksqlDbServersController.firstClient()?.let {
            KsqlDbRunScriptDialog(
                ksqlDbClient = it,
                runScriptCallback = KsqlDbRunScriptDialogCallback(view),
            ).openWindow(owner = null)
        }
    }
}
