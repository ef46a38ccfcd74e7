/*
 * Builds the CSV header and rows for topic descriptions. columns and toStrings test the same flags
 * in the same order, so each row lines up with the header. Changing one without the other shifts
 * every later cell.
 */
package io.alrelin.exporter

import io.alrelin.models.TopicDescription
import io.alrelin.models.TopicSize
import io.alrelin.models.settings.AlrelinConfig

internal class TopicDescriptionToCsvStringifier(
    val config: AlrelinConfig,
    val withMetrics: Boolean,
    val numBrokers: Int,
    val customConfigColumnName: String?
): ObjectStringifier<TopicDescription> {

    override fun columns(): List<String> {
        val cols = mutableListOf("Topic", "Replication Factor", "Partitions")
        if (this.config.showTopicCountColumn)
            cols += "Count"
        if (this.config.showTopicSizeColumn)
            cols += "Size"
        if (this.config.showTopicConsumerGroupsColumn)
            cols += "Consumers"
        if (this.config.showTopicLastWriteColumn)
            cols += "Last Write"

        // The three metric headers are added together, matching the three values appended in
        // toStrings.
        if (this.withMetrics)
            cols.addAll(arrayOf("Bytes in", "Bytes out", "Records in"))

        if (this.config.showTopicSpreadColumn)
            cols += "Spread"

        this.customConfigColumnName?.let { cols += it }
        return cols
    }

    /**
     * Returns one row per topic. Any missing value becomes an empty string rather than being
     * skipped, so the cell count stays fixed. For example, with only the count flag and metrics
     * on, a row has 3 + 1 + 3 = 7 cells.
     */
    override fun toStrings(topic: TopicDescription): List<Array<String>> {
        val rowData = mutableListOf(
            topic.name,
            topic.replicationFactor?.toString() ?: "",
            topic.partitionsCountNonNullProperty.value.value?.toString() ?: ""
        )
        if (this.config.showTopicCountColumn) {
            val count = topic.countNonNullProperty.value.value
            rowData += count?.toString() ?: ""
        }
        if (this.config.showTopicSizeColumn) {
            val topicSize = topic.sizeNonNullProperty.value.value
            // A size that is not the Default variant gives an empty cell here, whereas the JSON
            // form leaves the key out.
            rowData += if (topicSize is TopicSize.Default) topicSize.value.toString() else ""
        }
        if (this.config.showTopicConsumerGroupsColumn) {
            val consumerGroups = topic.consumerGroupsStateNonNullProperty.value.value?.active
            rowData += consumerGroups?.toString() ?: ""
        }
        if (this.config.showTopicLastWriteColumn) {
            // Last write may be absent, so a null property or a null timestamp yields an empty
            // cell.
            val lastWrite = topic.lastWriteProperty.value?.millisUTC
            rowData += lastWrite?.toString() ?: ""
        }

        if (this.withMetrics) {
            rowData.addAll(arrayOf(
                topic.metrics.bytesInProperty.value.toString(),
                topic.metrics.bytesOutProperty.value.toString(),
                topic.metrics.messagesInProperty.value.toString(),
            ))
        }
        if (this.config.showTopicSpreadColumn)
            rowData += topic.spread(this.numBrokers)
        this.customConfigColumnName?.let { name -> rowData += topic.customConfigColumnData(name) }
        return listOf(rowData.toTypedArray())
    }
}
