/*
 * Applies one Kafka Connect instance's connectors and statuses to matching UI rows. Each entry's
 * row, found by instance and name, is updated on the JavaFX thread, dropped from the
 * pending-refresh list, then has its topics reloaded on the IO dispatcher.
 */
package io.alrelin.connect

import arrow.core.computations.either
import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.connect.models.Connector
import io.alrelin.connect.models.ConnectorStatus
import io.alrelin.connect.service.KafkaConnectService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tornadofx.asObservable

suspend fun updateInfoRefresh(
    connectorsForInstance: Pair<KafkaConnectService, Map<Connector, ConnectorStatus>>,
    connectorFX: List<ConnectorFX>,
    needsRefresh: MutableList<ConnectorFX>
) {
    // Captured so the topic reload launched inside withContext stays tied to the caller's job.
    val refreshContext = currentCoroutineContext()
    // Returns the first row with the same instance and connector name, or null when none matches.
    fun Map.Entry<Connector, ConnectorStatus>.asFX(kcInstance: KafkaConnectService): ConnectorFX? {
        val connector = key
        return connectorFX.firstOrNull {
            it.kcInstance == kcInstance
                && it.name == connector.name
        }
    }

    suspend fun ConnectorFX.update(connector: Connector, connectorStatus: ConnectorStatus) {
        val fx = this
        withContext(Dispatchers.JavaFx) {
            fx.updateWith(connector, connectorStatus)
            // Rows with no matching entry stay in needsRefresh.
            needsRefresh.remove(fx)
            // Reload the connector's topics in the background
            // The topic fetch runs as a child job, so the row updates without waiting for it.
            CoroutineScope(refreshContext).launch(Dispatchers.IO) {
                either<Throwable, Unit> {
                    // A failed fetch short-circuits the either block, so the topics keep their old
                    // value.
                    val topics = fx.kcInstance.listTopics(fx.name).bind().asObservable()
                    withContext(Dispatchers.JavaFx) { fx.topics.value = topics }
                }
            }
        }
    }

    val (kcInstance, kcInstanceConnectors) = connectorsForInstance
    kcInstanceConnectors.forEach { entry ->
        val (connector, connectorStatus) = entry
        val fx = entry.asFX(kcInstance)
        fx?.update(connector, connectorStatus)
    }
}
