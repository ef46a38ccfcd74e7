/*
 * Converts a member into a JSON object holding its ids and host plus a topics array. The member's
 * assigned partitions are grouped by topic, and each partition's lag and its current and end
 * offsets are looked up in the owning group's maps. For example, partitions a-0, a-1 and b-0 give
 * two topic nodes, one per topic.
 */
package io.alrelin.exporter

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.models.MemberDescription
import io.alrelin.models.TopicPartition

internal class MemberDescriptionJsonifier(val consumer: ConsumerGroupDescription) : ObjectJsonifier<MemberDescription> {
    private val om = ObjectMapper()

    override fun toJson(a: MemberDescription): JsonNode = om.createObjectNode()
        .put("member_id", a.memberId)
        .put("client_id", a.clientId)
        .put("hostname", a.host)
        .apply {
            // A member with no assignment gets an empty topics array.
            val tps = a.topicPartitionsProperty.value ?: emptyList()

            // Both maps are keyed first by topic and then by partition. A null map or a missing
            // entry leaves that field null in the output.
            val lags = consumer.topicPartitionsLagProperty.value.value
            val partitionsCurrentAndEnd =
                consumer.topicPartitionsCurrentAndEndOffsetsProperty.value.value

            // one node per topic, each holding its partitions' lag and offsets
            tps.groupBy { it.topic }.map { (topic, partitions) ->
                val oneTopic = om.createObjectNode()
                oneTopic.put("topic", topic)
                val arr = oneTopic.putArray("partitions")
                arr.addAll(partitions.map { tp ->
                    val pair = partitionsCurrentAndEnd?.get(topic)?.get(tp.partition)
                    val lag = lags?.get(topic)?.get(tp.partition)
                    val end = pair?.second
                    val current = pair?.first
                    om.createObjectNode()
                        .put("partition", tp.partition)
                        .put("lag", lag)
                        .put("end", end)
                        .put("current", current)
                })
                oneTopic
            }
                .let { topics ->
                    putArray("topics").addAll(topics)
                }
        }
}
