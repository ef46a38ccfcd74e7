/*
 * Converts one partition's details into a JSON object. It writes the partition number, leader, and
 * beginning and ending offsets, then the optional size, the in-sync replica and replica id arrays,
 * and the optional last write time.
 */
package io.alrelin.exporter

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import io.alrelin.models.PartitionSize
import io.alrelin.models.TopicPartitionInfo
import io.alrelin.models.settings.AlrelinConfig

internal class TopicPartitionInfoJsonifier(val config: AlrelinConfig): ObjectJsonifier<TopicPartitionInfo> {

    private val om = ObjectMapper()

    override fun toJson(info: TopicPartitionInfo): JsonNode {
        val node = this.om.createObjectNode()
        node.put("partition", info.partition)
        node.put("leader", info.leaderId)
        node.put("offset_beginning", info.beginningOffset.value)
        node.put("offset_ending", info.endOffset.value)
        info.size.let { size ->
            if (this.config.showTopicSizeColumn && size is PartitionSize.Default)
                node.put("size", size.value)
        }
        // The ISR array is always present and is empty when the list has no entries.
        val isr = node.putArray("isr")
        info.isrText.forEach {
            isr.add(it.toInt())
        }
        // Replicas may be unknown; the array is then left empty
        val replicas = node.putArray("replicas")
        info.replicasText?.forEach {
            replicas.add(it.toInt())
        }
        if (this.config.showTopicLastWriteColumn)
            node.put("last_write", info.lastWrite.millisUTC)
        return node
    }
}
