/*
 * Builds one KsqlDbService client per configured ksqlDB server of the selected Kafka cluster and
 * hands them to UI code. Two maps keyed by server config id hold the state: every client that
 * could be created, and the subset that the instance limit produces. All lookups and bulk
 * operations read only that subset. A long-running job checks the clients against the current
 * Kafka cluster id and replaces both maps. Listing, dropping and terminating calls fan out over
 * the clients and collect failures per server instead of aborting the whole call.
 */
package io.alrelin.ksqldb

import arrow.core.Either
import arrow.core.flatMap
import arrow.core.right
import com.github.kittinunf.fuel.core.FuelError
import io.alrelin.analytics.domain.MismatchContextKsqlDB
import io.alrelin.app.Alrelin
import io.alrelin.common.scala.features.KsqlLimit
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.feature.FeatureController
import io.alrelin.kafka.models.ClusterId
import io.alrelin.ksqldb.configs.KsqlDbServerConfig
import io.alrelin.ksqldb.configs.KsqlDbServerConfigs
import io.alrelin.ksqldb.model.CommandResponse
import io.alrelin.ksqldb.model.KsqlDbErrorResponse
import io.alrelin.ksqldb.model.KsqlDbServer
import io.alrelin.ksqldb.model.Type
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.safeAlert
import java.time.Instant
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory
import tornadofx.Controller
import tornadofx.FX

/**
 * Interface for KsqlDB operations in the UI.
 * It manages multiple instances of KsqlDB and handles the clients to KsqlDB.
 */
class KsqlDbController : Controller(), CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {
    private val logger = LoggerFactory.getLogger(javaClass)
    private val kafkaAdminController: KafkaAdminController by inject()
    private val featureController: FeatureController by inject()
    private val service = KsqlDbsService()
    /**
     * Read once at construction; the cast requires the selected cluster value to be a
     * ClusterConfigurationJson, otherwise construction throws.
     */
    val configs: KsqlDbServerConfigs =
        (kafkaAdminController.selectedClusterProperty.value as ClusterConfigurationJson).ksqlDbServers.raw()
    private val instanceLimit = featureController.getLimit(KsqlLimit.instance)
    /**
     * Every client that was built, keyed by server config id; it is the input that the instance
     * limit and the cluster filter work from.
     */
    private var allClientsById: Map<String, KsqlDbService> = mapOf()
    /**
     * Always recomputed from allClientsById via the instance limit; client lookups, counts and all
     * fan-out operations use this map.
     */
    private var limitedClientsById: Map<String, KsqlDbService> = mapOf()


    /**
     * Only servers marked configured get a client, and a server whose client cannot be built is
     * logged and left out of both maps.
     */
    init {
        logger.debug("Initializing ${configs.ksqlDbServers.size} ksqlDB Services...")
        allClientsById = configs.ksqlDbServers
            .filter { it.configured }
            .mapNotNull { config ->
                KsqlDbService.make(config, Alrelin.certificateManager)
                    .fold({ error ->
                        // If there are any issues creating the client with the certs, the server is left out
                        logger.error("Unable to create the ksqlDB client for ${config.name}: $error")
                        null
                    }, { config.id to it })
            }
            .toMap()
        limitedClientsById = instanceLimit.applyOn(allClientsById.toList()).toMap()
    }

    /**
     * Get all active clients. They are ready to make KsqlDB actions.
     */
    fun clients(): List<KsqlDbService> = limitedClientsById.values.toList()

    /**
     * Get the client associated to a given KsqlDBServerConfig
     */
    fun client(config: KsqlDbServerConfig): KsqlDbService? = limitedClientsById[config.id]

    /**
     * Get the client associated to the first given configured KsqlDB.
     */
    fun firstClient() = clients().firstOrNull()

    /**
     * KsqlDb instances counter
     */
    fun getUnfilteredInstancesCount(): Int = allClientsById.size
    /**
     * Counts clients after the instance limit, while the method above counts them before it.
     */
    fun getInstancesCount(): Int = limitedClientsById.size

    /**
     * Returns true if there are more than one instance of KsqlDB.
     */
    val hasMultipleInstances: Boolean get() = getInstancesCount() > 1

    /**
     * Runs on the IO dispatcher until its coroutine is cancelled, with one pass every interval; a
     * pass does nothing but wait while the Kafka cluster id is null.
     */
    suspend fun filterClientsByKafkaClusterJob(interval: Duration) = withContext(Dispatchers.IO) {
        while (isActive) {
            kafkaAdminController.clusterId?.let { clusterId ->
                val newClients = service.filterClientsByKafkaCluster(clusterId, allClientsById)
                // Ids whose ksqlDB server reports a different Kafka cluster; each gets one
                // mismatch event, and all events of one pass share a single timestamp.
                val wrongInstances = allClientsById.keys - newClients.keys
                val currentDate = Instant.now()
                wrongInstances.forEach { wrongInstance ->
                    kafkaAdminController.pushMismatchEvent(ClusterId(wrongInstance), MismatchContextKsqlDB, currentDate)
                }
                // For example, with 3 clients of which 1 is on another cluster, one event is
                // pushed, the alert and bus event fire once, and both maps shrink to 2.
                if (newClients.size < allClientsById.size) {
                    safeAlert("Some KsqlDB clients are connected to a different Kafka cluster, and were filtered out. Please check your configuration.")
                    FX.eventbus.fire(KsqlDbClientsFoundOnDifferentClusterIdEvent)
                }
                // Later passes filter only this reduced map, so a client dropped here is not
                // restored by this job.
                allClientsById = newClients
                limitedClientsById = instanceLimit.applyOn(allClientsById.toList()).toMap()
            }
            delay(interval)
        }
    }

    suspend fun allServers(): Either<FuelError, List<KsqlDbServer>> =
        service.serversByClients(clusterId = kafkaAdminController.clusterId, clients())

    suspend fun allTypes(): Either<FuelError, List<Type>> = service.allTypes(clients())

    suspend fun stats(): Pair<Int, KsqlDbStats> = service.stats(clients())

    /**
     * Each client's collections come from one describe call; if it fails, the names are listed
     * instead and each item's details load in its own coroutine in the given scope, so items can
     * be returned before their details arrive.
     */
    suspend fun loadCollectionsDetails(coroutineScope: CoroutineScope): List<KsqlDbStreamOrTableFX> {
        return clients().flatMap { ksqlDbService ->
            ksqlDbService.describeCollections().flatMap { describeList ->
                describeList.queryResponses.flatMap { describe ->
                    describe.sourcesDescription.map {
                        KsqlDbStreamOrTableFX.fromDescription(ksqlDbService.config, it)
                    }
                }.right()
            }.let {
                // Fallback if something is messed up with the describe:
                // list the collections instead and load their details one by one
                if (it is Either.Left) {
                    ksqlDbService.listCollections().flatMap { list ->
                        list.map {
                            KsqlDbStreamOrTableFX.fromResource(it).also {
                                coroutineScope.launch { loadDetails(it) }
                            }
                        }.right()
                    }
                } else {
                    it
                }
            }.fold({ error ->
                logger.warn("Error while listing collection on ${ksqlDbService.config.name}", error)
                // A server where both describe and list fail adds nothing, and the other servers'
                // collections are still returned.
                emptyList()
            }, { result -> result })
        }
    }

    /**
     * Collects queries from every client; a server whose listing fails is logged and adds no
     * entries.
     */
    suspend fun queries(): List<KsqlDbQueryFX> {
        return clients().flatMap { ksqlDbService ->
            ksqlDbService.listQueries().fold({ error ->
                logger.warn("Error while listing queries on ${ksqlDbService.config.name}", error)
                emptyList()
            }, { result -> result.map { KsqlDbQueryFX.fromQuery(it) } })
        }
    }

    /**
     * Groups items by origin server and then by type, so each server gets at most one drop call
     * per type; for example, stream A, stream B and table C on one server give dropStreams([A, B])
     * and dropTables([C]).
     */
    suspend fun dropAll(items: Set<KsqlDbStreamOrTableFX>): Boolean {
        var allGood = true
        val pairs: Map<KsqlDbServerConfig, Map<KsqlDbCollectionType, List<String>>> = items.groupBy {
            it.originService
        }.mapValues { entry ->
            entry.value.groupBy { it.type }.mapValues { it.value.map { it.name } }
        }
        pairs.forEach { (config, grouped) ->
            val client = client(config)!!
            grouped.forEach { (type, items) ->
                when (val res = when (type) {
                    KsqlDbCollectionType.STREAM -> client.dropStreams(items)
                    KsqlDbCollectionType.TABLE -> client.dropTables(items)
                }) {
                    is Either.Left -> {
                        // A failed call is reported, but the loop goes on with the remaining
                        // groups; the result is false if any call failed.
                        allGood = false
                        safeAlert("Error removing ksqlDB items", res.value)
                    }

                    is Either.Right -> {
                        // The response holds either a ksqlDB error body or a command result; only
                        // the error body matters here.
                        val err = res.value.fold({ err -> err }, { null })
                        if (err != null) {
                            allGood = false
                            safeAlert("Error removing ksqlDB items: ${err.message} (${err.errorCode})")
                        }
                    }
                }
            }
        }
        return allGood
    }

    suspend fun loadDetails(item: KsqlDbStreamOrTableFX) {
        // Stays false when the item's server has no client, because the method returns right after
        // this.
        item.detailsLoaded.value = false
        // Retrieve the client related to this item
        val client = client(item.originService) ?: return
        val details = client.describeCollection(item.name)
        when (details) {
            is Either.Left -> {
                // On failure the flag is still set to true, together with the error flag, so the
                // UI can stop waiting and show the error.
                item.detailsLoaded.value = true
                item.loadingErrorProperty.value = true
            }

            is Either.Right -> {
                // For example, service id "svc_" with read queries Q1 and Q2 gives
                // "_confluent-ksql-svc_query_Q1, _confluent-ksql-svc_query_Q2"; no read queries,
                // or a failed info call, gives null.
                item.setDetails(details.value.sourceDescription)
                // A persistent query consumes with its application id as group:
                // "_confluent-ksql-" + the server's service id + "query_" + the query id.
                item.groupProperty.value = client.info().fold({ null }, { info ->
                    item.readQueries.joinToString(", ") { "_confluent-ksql-${info.ksqlServiceId}query_${it.id}" }.ifEmpty { null }
                })
            }
        }
    }

    /**
     * Maps each origin server to the ids of the queries that read or write the selected items;
     * items whose details are not loaded add none, and the set merges ids shared by several items.
     */
    fun activeQueries(selection: Set<KsqlDbStreamOrTableFX>): Map<KsqlDbServerConfig, Set<String>> = selection
        .groupBy { it.originService }
        .map { (config, items) ->
            config to items.flatMap {
                if (it.detailsLoaded.value) {
                    it.readQueries.map { it.id } + it.writeQueries.map { it.id }
                } else {
                    emptyList()
                }
            }.toSet()
        }.toMap()

    /**
     * Sends one terminate call per query id, so the list has one result per query; each successful
     * response is reduced to its first element.
     */
    suspend fun terminateAll(selection: Map<KsqlDbServerConfig, Set<String>>): List<Either<FuelError, Either<KsqlDbErrorResponse, CommandResponse>>> {
        return selection
            .entries.flatMap { (serviceConfig, queries) ->
                val client = client(serviceConfig)!!
                queries.map {
                    client.terminateQuery(listOf(it))
                        .map { it.map { it.first() } }
                }
            }
    }

    /**
     * Same per-query termination, driven by query rows that carry their own origin server; each
     * row's server must have a client, or the assertion throws.
     */
    suspend fun terminateAll(selection: Set<KsqlDbQueryFX>) = selection.map {
        client(it.originService)!!.terminateQuery(listOf(it.id))
            .map { it.map { it.first() } }
    }

}
