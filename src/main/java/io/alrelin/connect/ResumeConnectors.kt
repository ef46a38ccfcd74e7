/*
 * A suspending action that resumes each paused connector in the view's selection, waits 500 ms,
 * then force-reloads the connectors view.
 */
package io.alrelin.connect

import io.alrelin.connect.models.ConnectorState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ResumeConnectors(private val connectorsView: ConnectorsView): suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(context: CoroutineScope) {
        connectorsView.selection.filter { it.state == ConnectorState.PAUSED }.forEach {
            it.kcInstance.resume(it.name)
        }

        delay(500)

        connectorsView.load(forceRefresh = true)
    }
}
