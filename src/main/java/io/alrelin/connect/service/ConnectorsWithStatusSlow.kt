/*
 * Fetches every listed connector's status concurrently and awaits the results in input order.
 */
package io.alrelin.connect.service

import io.alrelin.connect.models.ConnectorStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

private suspend fun CoroutineScope.connectorsWithStatusSlow(service: KafkaConnectService, connectors: List<String>): List<ConnectorStatus> =
    connectors.map {
        async { service.singleConnectorStatus(it) }
    }.map { it.await() }
        .mapNotNull { it.orNull() }
