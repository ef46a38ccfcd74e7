/*
 * Collects connector data from several Kafka Connect instances in coroutines on the IO dispatcher.
 * One method keeps only instances tied to a given Kafka cluster. Two methods emit one pair per
 * instance as a Flow. The last builds one summary of names of instances that failed and of
 * connectors, falling back to a slower per-instance call when an instance cannot handle the faster
 * one.
 */
package io.alrelin.connect.service

import arrow.core.Either
import arrow.core.getOrElse
import arrow.fx.coroutines.parTraverse
import arrow.fx.coroutines.parTraverseN
import io.alrelin.connect.models.Connector
import io.alrelin.connect.models.ConnectorStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory
import org.sourcelab.kafka.connect.apiclient.exception.ResponseParseException

class KafkaConnectsService : CoroutineScope by CoroutineScope(Dispatchers.IO) {
    private val logger = LoggerFactory.getLogger(this::class.java)

    suspend fun filterInstancesByKafkaCluster(kafkaClusterId: String, instances: Map<String, KafkaConnectService>): Map<String, KafkaConnectService> =
        withContext(coroutineContext) {
            // If version() fails, getOrElse returns true, so an instance that cannot be queried is
            // kept rather than dropped.
            instances.filterValues { instance ->
                // filter :
                // - instances with no kafka cluster metadata
                // - instances connected to current Kafka cluster
                instance.version().map { it.kafkaClusterId.isEmpty() || it.kafkaClusterId == kafkaClusterId }.getOrElse { true }
            }
        }

    fun allConnectorsWithInfo2_3(
        instances: List<KafkaConnectService>,
        parallelismLevel: Int
    ): Flow<Pair<KafkaConnectService, Map<Connector, ConnectorStatus>>> = channelFlow {
        // At most parallelismLevel instances are queried at once, and each pair is sent as soon as
        // its instance finishes, so emission order follows completion, not list order; a failed
        // lookup sends an empty map.
        instances.parTraverseN(currentCoroutineContext(), parallelismLevel) { kcInstance ->
            val connectors = kcInstance.deployedConnectorsWithInfoAndStatus2_3().getOrElse { mapOf() }
            send(kcInstance to connectors)
        }
    }.flowOn(Dispatchers.IO)

    suspend fun allConnectorNames(instances: List<KafkaConnectService>): Flow<Pair<KafkaConnectService, List<String>>> = channelFlow {
        // Unlike the method above, this has no parallelism bound.
        instances.parTraverse { c ->
            // catch on purpose, we don't care the error
            val connectorNames = runCatching { c.deployedConnectorNames() }.getOrElse { emptyList() }
            send(c to connectorNames)
        }
    }.flowOn(Dispatchers.IO)

    suspend fun allDeployedConnectorsWithStatus(
        instances: List<KafkaConnectService>
    ): KafkaConnectsConnectorsSummary = withContext(coroutineContext) {
        // Instances are queried one after another, each producing a summary with either its name
        // as failed or its connectors.
        val summaries = instances.map { kcInstance ->
            val connectors = kcInstance.deployedConnectorsWithInfoAndStatus2_3()
            when (connectors) {
                is Either.Left -> {
                    // check if the error comes from a Kafka Connect that's < 2.3
                    if (connectors.value is ResponseParseException) {
                        logger.warn("Kafka Connect instance ${kcInstance.name} is < 2.3, using fallback instead")
                        // we have to use a fallback, but it's a slower fallback
                        val connectorsFallback = Either.catch {
                            kcInstance.deployedConnectorsWithStatus_Slow()
                        }
                        // If the fallback also throws, the instance is reported as failed with no
                        // connectors.
                        when (connectorsFallback) {
                            is Either.Left -> KafkaConnectsConnectorsSummary(listOf(kcInstance.name), listOf())
                            is Either.Right -> KafkaConnectsConnectorsSummary(listOf(), connectorsFallback.value)
                        }
                    } else {
                        // we couldn't fetch the connectors from the server
                        logger.warn("Cannot connect to Kafka Connect instance ${kcInstance.name} (${connectors.value.message})")
                        KafkaConnectsConnectorsSummary(listOf(kcInstance.name), listOf())
                    }
                }
                is Either.Right -> KafkaConnectsConnectorsSummary(listOf(), connectors.value.values.toList())
            }
        }

        // The per-instance summaries are folded into the single returned summary.
        KafkaConnectsConnectorsSummaryMonoid.combineAll(summaries)
    }
}
