/*
 * Fetches a connector's topic list from its own Kafka Connect instance, returning the connector
 * paired with the fetch result.
 */
package io.alrelin.connect

import arrow.core.Either
import io.alrelin.connect.fx.ConnectorFX

suspend fun listTopicsWithConnector(connectorFx: ConnectorFX): Pair<ConnectorFX, Either<Throwable, List<String>>> {

    val kConnectInstance = connectorFx.kcInstance
    val name = connectorFx.name

    val topics = kConnectInstance.listTopics(name)
    return connectorFx to topics
}
