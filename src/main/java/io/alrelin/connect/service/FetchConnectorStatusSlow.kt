package io.alrelin.connect.service

import io.alrelin.connect.models.ConnectorStatus
import kotlinx.coroutines.CoroutineScope

// Returns null when the status can't be fetched.
private suspend fun CoroutineScope.fetchConnectorStatusSlow(
    service: KafkaConnectService,
    connector: String,
): ConnectorStatus? = service.singleConnectorStatus(connector).orNull()
