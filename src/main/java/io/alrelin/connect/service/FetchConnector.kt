/*
 * Turns the client's connector record into the model, keeping the task count instead of the tasks.
 */
package io.alrelin.connect.service

import io.alrelin.connect.models.Connector

suspend fun KafkaConnectService.singleConnectorInfo(connector: String): Connector {
    val conn = client.getConnector(connector)
    return Connector(conn.name, conn.type, conn.config, conn.tasks.size)
}
