/*
 * Builds a Jackson object node for one consumer group's lag. It has three fields: group_id, the
 * state's name, and the lag value.
 */
package io.alrelin.exporter

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import io.alrelin.models.TopicConsumerGroupLag

internal class TopicConsumerJsonifier: ObjectJsonifier<TopicConsumerGroupLag> {

    private val om = ObjectMapper()

    override fun toJson(lag: TopicConsumerGroupLag): JsonNode {
        val node = this.om.createObjectNode()
        node.put("group_id", lag.groupId)
        node.put("state", lag.state.name)
        node.put("lag", lag.lag.value)
        return node
    }
}
