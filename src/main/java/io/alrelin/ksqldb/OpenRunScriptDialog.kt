/*
 * Opens the run-script dialog for one ksqlDB server config and reloads the view afterwards.
 */
package io.alrelin.ksqldb

import io.alrelin.ksqldb.configs.KsqlDbServerConfig

internal class OpenRunScriptDialog(private val view: KsqlDbView, private val config: KsqlDbServerConfig) : () -> Unit {

    override fun invoke() {
        // If the controller yields no client for this config, the chain stops and no window opens.
        view.ksqlDbServersController.client(config)
            ?.let { KsqlDbRunScriptDialog(it, ReloadAfterRunScript(view)) }
            ?.openWindow(owner = null)
    }
}
