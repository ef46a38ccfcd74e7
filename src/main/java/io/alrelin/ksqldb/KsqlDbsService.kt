package io.alrelin.ksqldb

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.github.kittinunf.fuel.core.FuelError
import io.alrelin.kafka.models.ClusterId
import io.alrelin.ksqldb.model.KsqlDbServer
import io.alrelin.ksqldb.model.Type
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import org.slf4j.LoggerFactory

/**
 * Calls made on several ksqlDB servers at once, each server asked in parallel.
 */
class KsqlDbsService {
    private val logger = LoggerFactory.getLogger(javaClass)

    /**
     * The clients whose server works on the Kafka cluster clusterId. A server that can't be
     * reached, or doesn't tell its Kafka cluster, is kept: only a server known to work on another
     * cluster is left out.
     */
    suspend fun filterClientsByKafkaCluster(clusterId: ClusterId, clients: Map<String, KsqlDbService>): Map<String, KsqlDbService> =
        coroutineScope {
            clients.map { (id, client) ->
                async {
                    // A failed info call gives null, so the client is kept like a server that
                    // doesn't tell its cluster.
                    val serverCluster = when (val info = client.info()) {
                        is Either.Left -> null
                        is Either.Right -> info.value.kafkaClusterId
                    }
                    // An empty cluster id counts as unknown, so the client is kept.
                    if (serverCluster.isNullOrEmpty() || serverCluster == clusterId.value) {
                        id to client
                    } else {
                        logger.warn("ksqlDB ${client.config.name} works on the Kafka cluster $serverCluster, not ${clusterId.value}")
                        null
                    }
                }
            }.awaitAll().filterNotNull().toMap()
        }

    /**
     * The servers of the clients, those known to work on another Kafka cluster than clusterId left
     * out. Servers that can't be reached are left out too; it's a Left only when no server
     * answers.
     */
    suspend fun serversByClients(clusterId: ClusterId?, clients: List<KsqlDbService>): Either<FuelError, List<KsqlDbServer>> =
        gather(clients) { it.server() }.map { servers ->
            servers.filter { server ->
                clusterId == null || server.info.kafkaClusterId.isNullOrEmpty() || server.info.kafkaClusterId == clusterId.value
            }
        }

    /** The custom types of every server (a Left only when no server answers). */
    suspend fun allTypes(clients: List<KsqlDbService>): Either<FuelError, List<Type>> =
        gather(clients) { client -> client.showTypes().map { it.types } }.map { it.flatten() }

    /** The number of servers that answered, and the totals over them. */
    suspend fun stats(clients: List<KsqlDbService>): Pair<Int, KsqlDbStats> = coroutineScope {
        // awaitAll keeps the order of clients, so answer i belongs to clients[i] in the log below.
        val answers = clients.map { client -> async { client.stats() } }.awaitAll()
        answers.forEachIndexed { i, a ->
            if (a is Either.Left) logger.warn("Unable to get the stats of ksqlDB ${clients[i].config.name}: ${a.value.message}")
        }
        val ok = answers.filterIsInstance<Either.Right<KsqlDbStats>>().map { it.value }
        // Failed servers count in neither figure. For example, 3 clients with one failing give 2
        // and the sum of the two stats that came back.
        ok.size to ok.fold(KsqlDbStats.empty) { acc, s -> acc + s }
    }

    private suspend fun <T> gather(clients: List<KsqlDbService>, call: suspend (KsqlDbService) -> Either<FuelError, T>): Either<FuelError, List<T>> =
        coroutineScope {
            val answers = clients.map { client -> async { call(client) } }.awaitAll()
            val ok = answers.filterIsInstance<Either.Right<T>>().map { it.value }
            val firstError = answers.filterIsInstance<Either.Left<FuelError>>().firstOrNull()
            answers.forEachIndexed { i, a ->
                if (a is Either.Left) logger.warn("ksqlDB ${clients[i].config.name} didn't answer: ${a.value.message}")
            }
            // This is a Left only when every server failed. With no clients at all, ok is empty
            // but there is no error, so the answer is an empty Right.
            if (ok.isEmpty() && firstError != null) firstError.value.left() else ok.right()
        }
}
