/*
 * Holds the failed instance names alongside the collected connector statuses.
 */
package io.alrelin.connect.service

import io.alrelin.connect.models.ConnectorStatus

data class KafkaConnectsConnectorsSummary(val failedInstances: List<String>, val connectors: List<ConnectorStatus>)
