/*
 * Builds one JSON object per broker, with optional fields chosen by config flags and withMetrics,
 * and skew values computed against the nodes list given at construction.
 */
package io.alrelin.exporter

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import io.alrelin.models.Node
import io.alrelin.models.settings.AlrelinConfig

internal class NodeJsonifier(val config: AlrelinConfig, val withMetrics: Boolean, val nodes: List<Node>) :
        ObjectJsonifier<Node> {
    private val om = ObjectMapper()
    override fun toJson(broker: Node): JsonNode {
        return om.createObjectNode().also { node ->
            if (config.showBrokerIdColumn) {
                // The id is written as a JSON string, not a number.
                node.put("id", "${broker.id}")
            }
            if (config.showBrokerRackColumn) {
                node.put("rack", broker.rack)
            }
            node.put("listener", broker.hostAndPort)
            node.put("partitions", broker.partitionCount)
            // Both skew calls are passed the full nodes list, so a broker's value depends on which
            // nodes were exported together.
            node.put("skew", broker.skew(nodes))
            node.put("leaders", broker.partitionLeaderCount)
            node.put("leaders_skew", broker.leaderSkew(nodes))
            if (withMetrics) {
                // Byte rates are converted to double before being written.
                node.put("bytes_in", broker.metrics.bytesInProperty.value.toDouble())
                node.put("bytes_out", broker.metrics.bytesOutProperty.value.toDouble())
            }
            if (config.showBrokerSizeColumn) {
                node.put("size", broker.logDirSize)
            }
        }
    }
}
