/*
 * Turns one consumer group's lag into a single CSV row. Its three cells follow the order of the
 * header that columns returns.
 */
package io.alrelin.exporter

import io.alrelin.models.TopicConsumerGroupLag

internal class TopicConsumerToCsvStringifier: ObjectStringifier<TopicConsumerGroupLag> {

    override fun columns(): List<String> = arrayOf("Group ID", "State", "Lag").toList()

    override fun toStrings(lag: TopicConsumerGroupLag): List<Array<String>> =
        listOf(arrayOf(lag.groupId, lag.state.name, lag.lag.value.toString()))

}
