/*
 * Pairs the CSV and JSON writers for brokers with stringifiers that share one config, metrics flag
 * and nodes list, so both formats show the same optional fields.
 */
package io.alrelin.exporter

import io.alrelin.models.Node
import io.alrelin.models.settings.AlrelinConfig
import java.io.File

class NodesExporter(private val config: AlrelinConfig, val withMetrics: Boolean, val nodes: List<Node>) : ObjectExporter<Node> {
    override fun csv(file: File): DataExporterCSV<Node> {
        return DataExporterCSV(file, NodeToCsvStringifier(config, withMetrics, nodes))
    }

    override fun json(file: File): DataExporterJSON<Node> {
        return DataExporterJSON(file, NodeJsonifier(config, withMetrics, nodes))
    }

}
