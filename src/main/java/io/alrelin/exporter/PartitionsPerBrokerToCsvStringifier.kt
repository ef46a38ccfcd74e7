/*
 * Produces one CSV row per broker, putting each partition list into a single comma-separated cell.
 */
package io.alrelin.exporter

import io.alrelin.models.PartitionsPerBroker

internal class PartitionsPerBrokerToCsvStringifier : ObjectStringifier<PartitionsPerBroker> {
    override fun columns(): List<String> {
        return mutableListOf("Brokers", "Partitions as Leader", "Partitions")
    }

    override fun toStrings(partitionsPerBroker: PartitionsPerBroker): List<Array<String>> {
        return listOf(
                arrayOf(
                        "${partitionsPerBroker.broker}",
                        partitionsPerBroker.partitionsAsLeader.joinToString(","),
                        partitionsPerBroker.partitions.joinToString(",")
                )
        )
    }

}
