/*
 * Converts one topic description into a JSON object. Topic name, replication factor and partition
 * count are always written. Every other field is added only when its config flag or the metrics
 * flag is on, so a missing key means the column was switched off or, for size, that no known size
 * was available.
 */
package io.alrelin.exporter

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import io.alrelin.models.TopicDescription
import io.alrelin.models.TopicSize
import io.alrelin.models.settings.AlrelinConfig

internal class TopicDescriptionJsonifier(
    val config: AlrelinConfig,
    val withMetrics: Boolean,
    val numBrokers: Int,
    val customConfigColumnName: String?,
): ObjectJsonifier<TopicDescription> {

    private val om = ObjectMapper()

    override fun toJson(topic: TopicDescription): JsonNode {
        val node = this.om.createObjectNode()
        node.put("topic", topic.name)

        node.put("replication_factor", topic.replicationFactor)
        node.put("partitions", topic.partitionsCountNonNullProperty.value.value)

        if (this.config.showTopicCountColumn) {
            node.put("count", topic.countNonNullProperty.value.value)
        }

        // Size is read before the flag check. Only the Default variant carries a number, so any
        // other variant leaves the key out rather than writing an empty value.
        val topicSize = topic.sizeNonNullProperty.value.value
        if (this.config.showTopicSizeColumn && topicSize is TopicSize.Default)
            node.put("size", topicSize.value)

        if (this.config.showTopicConsumerGroupsColumn) {
            node.put("consumers", topic.consumerGroupsStateNonNullProperty.value.value?.active)
        }

        if (this.config.showTopicLastWriteColumn) {
            node.put("last_write", topic.lastWrite.millisUTC)
        }

        if (this.withMetrics) {
            node.put("bytes_in", topic.metrics.bytesInProperty.value.toDouble())
            node.put("bytes_out", topic.metrics.bytesOutProperty.value.toDouble())
            node.put("records_in", topic.metrics.messagesInProperty.value.toDouble())
        }

        if (this.config.showTopicSpreadColumn) {
            node.put("spread", topic.spread(this.numBrokers))
        }

        // The custom config column name doubles as the JSON key.
        this.customConfigColumnName?.let { name -> node.put(name, topic.customConfigColumnData(name)) }

        return node
    }
}
