/*
 * Turns each broker into a single CSV row whose cells follow the same conditional sequence as the
 * header from columns(). Both methods check the same config flags and withMetrics in the same
 * order. A column added or moved must change in both, or header and cells misalign.
 */
package io.alrelin.exporter

import io.alrelin.models.Node
import io.alrelin.models.settings.AlrelinConfig

internal class NodeToCsvStringifier(val config: AlrelinConfig, val withMetrics: Boolean, val nodes: List<Node>) :
        ObjectStringifier<Node> {
    override fun columns(): List<String> {
        val columns = mutableListOf<String>()
        if (config.showBrokerIdColumn) {
            columns.add("ID")
        }
        if (config.showBrokerRackColumn) {
            columns.add("Rack")
        }
        columns.add("Listener")
        columns.add("Partitions")
        columns.add("Partitions Skew")
        columns.add("Leaders")
        columns.add("Leaders Skew")
        if (withMetrics) {
            columns.addAll(arrayOf("Bytes in", "Bytes out"))
        }
        if (config.showBrokerSizeColumn) {
            columns.add("Size")
        }
        return columns
    }

    override fun toStrings(broker: Node): List<Array<String>> {
        val row = mutableListOf<String>()
        if (config.showBrokerIdColumn) {
            row.add("${broker.id}")
        }
        if (config.showBrokerRackColumn) {
            row.add(broker.rack)
        }
        row.add(broker.hostAndPort)
        // A null partition count becomes an empty cell rather than the text null, as does a null
        // log dir size below.
        row.add(broker.partitionCount?.toString() ?: "")
        // Skew is given the full nodes list passed at construction.
        row.add("${broker.skew(nodes)}")
        row.add("${broker.partitionLeaderCount}")
        row.add("${broker.leaderSkew(nodes)}")
        if (withMetrics) {
            row.addAll(arrayOf("${broker.metrics.bytesInProperty.value}", "${broker.metrics.bytesOutProperty.value}"))
        }
        if (config.showBrokerSizeColumn) {
            row.add(broker.logDirSize?.toString() ?: "")
        }
        // Each broker yields exactly one row.
        return listOf(row.toTypedArray())
    }
}
