/*
 * Each call supplies a new NodesExporter built from the raw config, the current metrics-enabled
 * flag and the view's nodes.
 */
package io.alrelin.brokers

import io.alrelin.exporter.NodesExporter
import io.alrelin.exporter.ObjectExporter
import io.alrelin.models.Node

internal class NodesExporterProvider(private val view: BrokersView) : () -> ObjectExporter<Node> {
    override fun invoke(): ObjectExporter<Node> {
        return NodesExporter(view.alrelinConfig.raw(), view.metricsController.enabled.value, view.nodes)
    }
}
