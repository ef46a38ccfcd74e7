/*
 * Owns the Kafka Connect clients for the selected cluster and refreshes the connector data shown
 * in the JavaFX UI. On creation it reads the cluster's Kafka Connect configs and builds one
 * KafkaConnectService for each configured entry, keyed by id. That map is the state every other
 * method reads. A background loop periodically drops clients that belong to a different Kafka
 * cluster, reporting each dropped id and alerting the user. Listing and status calls pass the
 * current clients to KafkaConnectsService, while updateInfo fills ConnectorFX items through one
 * bulk query per instance and then falls back to per-connector queries.
 */
package io.alrelin.connect

import arrow.core.Either
import arrow.core.computations.either
import io.alrelin.analytics.domain.MismatchContextKafkaConnect
import io.alrelin.app.Alrelin
import io.alrelin.common.parCollectUnordered
import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.connect.json.KafkaConnectConfigsJson
import io.alrelin.connect.models.KafkaConnectConfig
import io.alrelin.connect.service.KafkaConnectService
import io.alrelin.connect.service.KafkaConnectsConnectorsSummary
import io.alrelin.connect.service.KafkaConnectsService
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.kafka.models.ClusterId
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.safeAlert
import java.time.Instant
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory
import tornadofx.Controller
import tornadofx.FX

class ConnectController : Controller(), CoroutineScope {
    /**
     * Coroutines launched from this controller run on the JavaFX thread unless they switch
     * dispatcher.
     */
    override val coroutineContext = Dispatchers.JavaFx
    private val logger = LoggerFactory.getLogger(javaClass)
    private val kafkaAdminController by inject<KafkaAdminController>()
    private val service = KafkaConnectsService()

    /**
     * This is read once, at construction. The cast throws if the selected cluster is not a
     * ClusterConfigurationJson, so the controller must be created only after one is selected.
     */
    val configModel: KafkaConnectConfigsJson =
        (kafkaAdminController.selectedClusterProperty.value as ClusterConfigurationJson).kafkaConnects
    @Suppress("DEPRECATION")
    val configs: List<KafkaConnectConfig> = configModel.raw().connects
    /**
     * The filter loop replaces this map as a whole and never mutates it, so readers take a
     * snapshot such as values.toList() before handing clients on.
     */
    private var kcInstances: Map<String, KafkaConnectService>

    init {
        logger.debug("Initializing ${configs.size} Kafka Connect services...")
        // Unconfigured entries get no client. If two configs share an id, toMap keeps the later
        // one.
        kcInstances = configs
            .filter { it.configured }
            .map { it.id to KafkaConnectService(it, Alrelin.certificateManager) }.toMap()
    }

    /**
     * Returns null when the config was not configured or when its client has since been filtered
     * out.
     */
    fun instance(config: KafkaConnectConfig): KafkaConnectService? = kcInstances[config.id]
    fun firstInstance(): KafkaConnectService? = kcInstances.values.firstOrNull()
    val instancesCount: Int get() = kcInstances.size
    val hasMultipleInstances: Boolean get() = instancesCount > 1

    /**
     * Runs until the calling coroutine is cancelled and waits interval between passes. A pass does
     * nothing while the admin controller has no cluster id.
     */
    suspend fun filterClientsByKafkaClusterJob(interval: Duration) {
        withContext(Dispatchers.IO) {
            while (currentCoroutineContext().isActive) {
                kafkaAdminController.clusterId
                    ?.let { clusterId ->
                        val newInstances =
                            service.filterInstancesByKafkaCluster(clusterId.value, kcInstances)
                        (kcInstances.keys - newInstances.keys)
                            .let { wrongInstances ->
                                val now = Instant.now()
                                wrongInstances.forEach { newClusterId ->
                                    kafkaAdminController.pushMismatchEvent(
                                        ClusterId(newClusterId),
                                        MismatchContextKafkaConnect,
                                        now
                                    )
                                }
                            }
                        // The alert and the event fire only when this pass dropped at least one
                        // client.
                        if (newInstances.size < kcInstances.size) {
                            safeAlert("Some of your Kafka Connect services are connected to a different Kafka " +
                                "cluster, and were filtered out. Please check your configuration.")
                            FX.eventbus.fire(KCInstancesFoundOnDifferentClusterIdEvent)
                        }
                        kcInstances = newInstances
                    }

                delay(interval)
            }
        }
    }

    suspend fun allConnectorNames(): Flow<List<ConnectorFX>> = service
        .allConnectorNames(kcInstances.values.toList())
        .map { (kcInstance, names) -> names.map { name -> ConnectorFX(kcInstance, name) } }

    suspend fun allDeployedConnectorsWithStatus(): KafkaConnectsConnectorsSummary = service
        .allDeployedConnectorsWithStatus(kcInstances.values.toList())

    /**
     * Returns one Either for each connector the bulk pass did not match, so the list is empty when
     * every connector was found in bulk.
     */
    suspend fun updateInfo(connectors: List<ConnectorFX>)
            : List<Either<Throwable, Unit>> = withContext(coroutineContext) {
        logger.debug("Trying to update ${connectors.size} connectors all at once")

        // 1. Try first by querying all the infos of the instances
        // 2. If any missing, query by name individually (+ their status)

        val needsRefresh = connectors.toMutableList()
        // Each instance is queried once in bulk, even when many connectors share it.
        connectors
            .map { it.kcInstance }
            .distinct()
            .let { instances ->
                service
                    .allConnectorsWithInfo2_3(instances, configModel.parallelismLevel)
                    .parCollectUnordered(this, configModel.parallelismLevel) { (kcInstance, connectorsWithInfo) ->
                        // Connectors found in the bulk answer no longer need a refresh
                        connectors
                            .filter { it.kcInstance == kcInstance }
                            .forEach { connector ->
                                connectorsWithInfo.entries.firstOrNull { it.key.name == connector.name }?.let { (info, status) ->
                                    connector.updateWith(info, status)
                                    // Matching is by connector name within the same instance.
                                    // Matched connectors leave needsRefresh, so the later passes
                                    // skip them.
                                    needsRefresh.remove(connector)
                                }
                            }
                    }
            }

        if (needsRefresh.isNotEmpty()) {
            logger.debug("Still ${needsRefresh.size} connectors without info. Querying one by one..")
            // Failures inside a chunk are caught and discarded here. Those connectors stay in
            // needsRefresh and are queried again below.
            needsRefresh
                .chunked(10)
                .forEach { Either.catch { updateConnectorsInfoAndStatus_Slow(it) } }
        }

        // The async calls are awaited in list order, so the results line up with the order of
        // needsRefresh.
        return@withContext needsRefresh
            .map { connector ->
                async {
                    connector to Either.catch { connector.kcInstance.singleConnectorInfoAndStatus_Slow(connector.name) }
                }
            }
            .map { it.await() } // TODO Lift error handling here, maybe
            .map { (connector, topicsFromConnect) ->
                either {
                    // When this connector's query failed, bind ends its block with the Left and
                    // the connector is not updated.
                    val (info, status) = topicsFromConnect.bind()
                    connector.updateWith(info, status)
                }
            }
    }

    /**
     * A failing query throws before any updateWith runs, so none of the connectors in that chunk
     * are updated.
     */
    private suspend fun updateConnectorsInfoAndStatus_Slow(connectors: List<ConnectorFX>) =
        connectors
            .map { connectorFX ->
                coroutineScope {
                    // coroutineScope returns only after its async finishes, so the connectors in
                    // the list are queried one after another.
                    async { connectorFX to connectorFX.kcInstance.singleConnectorInfoAndStatus_Slow(connectorFX.name) }
                }
            }
            .map { it.await() }
            .forEach { (connector, infoStatus) ->
                connector.updateWith(infoStatus.first, infoStatus.second)
            }
}
