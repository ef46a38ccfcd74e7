package io.alrelin.connect.service

import io.alrelin.connect.models.Connector
import kotlinx.coroutines.CoroutineScope

// Fetches the connector's general information.
private suspend fun CoroutineScope.fetchConnectorInfoSlow(
    service: KafkaConnectService,
    connector: String,
): Connector = service.singleConnectorInfo(connector)
