/*
 * Turns one consumer group into a flat JSON object with its group id, state, member count and
 * consumed partition and topic values. The lag field is added only when the config's lag-column
 * setting is on.
 */
package io.alrelin.exporter

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.models.settings.AlrelinConfig

internal class ConsumerJsonifier(val config: AlrelinConfig) : ObjectJsonifier<ConsumerGroupDescription> {

    private val om = ObjectMapper()

    override fun toJson(a: ConsumerGroupDescription): JsonNode = om.createObjectNode()
        .put("group_id", a.groupId)
        .put("state", a.state?.name)
        .let {
            if (config.showConsumersLagColumn)
                // A missing lag is written as JSON null rather than being dropped.
                it.put("lag", a.consumersOverralLagNonNullProperty.value.value?.value)
            else
                it
        }
        .put("members", a.members.size)
        .put("partitions", a.consumedPartitionsProperty.value.value?.first)
        .put("topics", a.consumedPartitionsProperty.value.value?.second)

}
