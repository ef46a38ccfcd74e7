/*
 * Writes one broker's partition lists as a JSON object. It holds the broker id as a string and two
 * arrays, leader partitions and all partitions, each in its existing order.
 */
package io.alrelin.exporter

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import io.alrelin.models.PartitionsPerBroker

internal class PartitionsPerBrokerJsonifier : ObjectJsonifier<PartitionsPerBroker> {
    private val om = ObjectMapper()
    override fun toJson(partitionsPerBroker: PartitionsPerBroker): JsonNode {
        val node = om.createObjectNode()
        node.put("broker_id", "${partitionsPerBroker.broker}")
        // putArray attaches the new array to the node, so later adds fill the output directly.
        val arr: ArrayNode = node.putArray("partitions_as_leader")
        for (element in partitionsPerBroker.partitionsAsLeader) {
            arr.add(element)
        }
        val arr1: ArrayNode = node.putArray("partitions")
        for (element in partitionsPerBroker.partitions) {
            arr1.add(element)
        }
        return node
    }

}
