/*
 * Renders a consumer group as a single CSV row whose cells line up with the header from columns.
 * Both methods insert Overall Lag only when the lag setting is on, so the two checks must change
 * together.
 */
package io.alrelin.exporter

import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.models.settings.AlrelinConfig

internal class ConsumerToCsvStringifier(val config: AlrelinConfig) : ObjectStringifier<ConsumerGroupDescription> {
    override fun columns(): List<String> = mutableListOf("Group ID", "State").apply {
        if (config.showConsumersLagColumn)
            add("Overall Lag")
        add("Members")
        add("Partitions")
        add("Topics")
    }

    /**
     * Returns a one-element list because each group yields exactly one CSV line.
     */
    override fun toStrings(a: ConsumerGroupDescription): List<Array<String>> =
        a.run {
            // A null state, lag or partition value becomes an empty string, so every row keeps the
            // header's column count.
            listOf<String>(
                groupId,
                state?.name ?: ""
            )
                .let {
                    if (config.showConsumersLagColumn)
                        it + (consumersOverralLagNonNullProperty.value.value?.value?.toString() ?: "")
                    else
                        it
                }
                .plus(members.size.toString())
                .plus(consumedPartitionsProperty.value.value?.first?.toString() ?: "")
                .plus(consumedPartitionsProperty.value.value?.second?.toString() ?: "")
                .let { listOf((it.toTypedArray())) }
        }

}
