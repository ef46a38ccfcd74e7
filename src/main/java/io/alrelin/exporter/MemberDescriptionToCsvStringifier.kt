/*
 * Flattens one consumer-group member into CSV rows, one row per topic partition assigned to it.
 * Each row carries that partition's lag and offsets, looked up in the group's shared nested maps.
 * Header and cells follow the same fixed order.
 */
package io.alrelin.exporter

import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.models.MemberDescription
import io.alrelin.models.TopicPartition

internal class MemberDescriptionToCsvStringifier(val consumer: ConsumerGroupDescription) :
        ObjectStringifier<MemberDescription> {

    override fun columns(): List<String> = listOf("Member ID", "Client ID", "Hostname", "Topic", "Partition", "Lag", "End", "Current")

    override fun toStrings(member: MemberDescription): List<Array<String>> {
        // A member with no assigned partitions yields an empty list, so it contributes no rows.
        val tps: List<TopicPartition> = member.topicPartitionsProperty.value ?: listOf()
        val lags: Map<String, Map<Int, Long?>?>? = consumer.topicPartitionsLagProperty.value.value
        val partitionsCurrentAndEnd: Map<String, Map<Int, Pair<Long?, Long?>?>?>? = consumer.topicPartitionsCurrentAndEndOffsetsProperty.value.value
        return tps.map { tp ->
            val lag = lags?.get(tp.topic)?.get(tp.partition)?.toString()
            // A missing level anywhere in the nested maps leaves lag, end or current as an empty
            // cell; the pair holds current first and end second.
            val partitionCurrentAndEnd = partitionsCurrentAndEnd?.get(tp.topic)?.get(tp.partition)
            val end = partitionCurrentAndEnd?.second?.toString()
            val current = partitionCurrentAndEnd?.first?.toString()
            arrayOf(
                    member.memberId,
                    member.clientId,
                    member.host,
                    tp.topic,
                    tp.partition.toString(),
                    lag ?: "",
                    end ?: "",
                    current ?: ""
            )
        }
    }
}
