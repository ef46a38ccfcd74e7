/*
 * A coroutine block that wires UI string properties to the broker metrics. Version and uptime text
 * are bound directly. Throughput text combines the formatted inbound and outbound rates as "in /
 * out".
 */
package io.alrelin.controllers

import javafx.beans.property.Property
import kotlinx.coroutines.CoroutineScope
import tornadofx.stringBinding

class MetricsBindings(private val version: Property<String>, private val controller: InfoBlocksController, private val uptimes: Property<String>, private val throughput: Property<String>): suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // JavaFX bind replaces any earlier binding on the target. Until it is unbound, a direct
        // set on the target fails.
        version.bind(controller.metricsController.brokerMetrics.versions)
        this.uptimes.bind(controller.metricsController.brokerMetrics.uptimes)

        // A null rate formats to null, and ThroughputSuffix then renders that side as the literal
        // text null.
        val bytesInHuman = controller.metricsController.brokerMetrics.clusterBytesInPerSec.stringBinding(op = BytesInHumanFormatter)
        val bytesOutHuman = controller.metricsController.brokerMetrics.clusterBytesOutPerSec.stringBinding(op = BytesOutHumanFormatter)
        // Recomputed whenever either the inbound or the outbound rate changes
        throughput.bind(
                bytesInHuman.stringBinding(bytesOutHuman, op = ThroughputSuffix(bytesOutHuman))
        )
    }
}
