/*
 * Builds the CSV header and rows for topic partitions. The size and last-write columns are gated
 * by the same config flags in columns and toStrings, so rows match the header.
 */
package io.alrelin.exporter

import io.alrelin.models.PartitionSize
import io.alrelin.models.TopicPartitionInfo
import io.alrelin.models.settings.AlrelinConfig

internal class TopicPartitionInfoToCsvStringifier(val config: AlrelinConfig): ObjectStringifier<TopicPartitionInfo> {

    override fun columns(): List<String> {
        val cols = mutableListOf("Partition", "Leader", "Beginning Offset", "Ending Offset")
        if (this.config.showTopicSizeColumn)
            cols += "Size"
        cols += "ISR"
        cols += "Replicas"
        if (this.config.showTopicLastWriteColumn)
            cols += "Last Write"
        return cols
    }

    /**
     * Produces one row per partition. An unknown leader, size, replica list or last write becomes
     * an empty cell. This keeps the count fixed at four base cells, plus ISR and Replicas, plus
     * any enabled optional columns.
     */
    override fun toStrings(info: TopicPartitionInfo): List<Array<String>> {
        val rowData = mutableListOf(info.partition.toString(),
                            info.leaderId?.toString() ?: "",
                            info.beginningOffset.toString(),
                            info.endOffset.toString()
        )
        if (this.config.showTopicSizeColumn) {
            val size = info.size
            rowData += if (size is PartitionSize.Default) size.value.toString() else ""
        }
        // The in-sync replica ids share one cell, joined with commas, e.g. 1,2,3.
        rowData += info.isrText.joinToString(",")
        rowData += info.replicasText?.joinToString(",") ?: ""
        if (this.config.showTopicLastWriteColumn) {
            rowData += info.lastWrite.millisUTC?.toString() ?: ""
        }
        return listOf(rowData.toTypedArray())
    }
}
