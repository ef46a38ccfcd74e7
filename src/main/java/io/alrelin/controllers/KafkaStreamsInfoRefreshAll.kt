/*
 * Recomputes the Kafka Streams summary figures from the current instance list and pushes them into
 * the bound properties. Each call sets the instance count, then the summed topic and store counts
 * across all instances. It then builds one combined warning from the down instances and the plan
 * limit. Every property is overwritten on each call, so it must run again after the list changes
 * for the figures to stay in step.
 */
package io.alrelin.controllers

import io.alrelin.feature.Limit
import io.alrelin.plural
import io.alrelin.kstreams.KafkaStreamsFX
import javafx.beans.property.SimpleObjectProperty
import javafx.collections.ObservableList

internal class KafkaStreamsInfoRefreshAll(private val count: SimpleObjectProperty<Int>,
                                         private val kafkaStreamsFx: ObservableList<KafkaStreamsFX>,
                                         private val inTopics: SimpleObjectProperty<Int>,
                                         private val outTopics: SimpleObjectProperty<Int>,
                                         private val intermediateTopics: SimpleObjectProperty<Int>,
                                         private val internalTopics: SimpleObjectProperty<Int>,
                                         private val stores: SimpleObjectProperty<Int>,
                                         private val warningMessage: SimpleObjectProperty<String>,
                                         private val limit: Limit) : () -> Unit {
    override fun invoke() {
        count.value = kafkaStreamsFx.size
        inTopics.set(kafkaStreamsFx.sumOf { it.topicsIn.size })
        outTopics.set(kafkaStreamsFx.sumOf { it.topicsOut.size })
        intermediateTopics.set(kafkaStreamsFx.sumOf { it.topicsIntermediate.size })
        internalTopics.set(kafkaStreamsFx.sumOf { it.topicsInternal.size })
        stores.set(kafkaStreamsFx.sumOf { it.stores.size })
        val messageBuilder = WarningMessageBuilder()
        // Only instances whose up flag is exactly false count as down, so a null flag is not
        // counted; for example [true, null, false] gives 1.
        val downInstances = kafkaStreamsFx.count { it.up == false }
        if (downInstances > 0) {
            messageBuilder.add("$downInstances instance${downInstances.plural} down")
        }
        // The limit notice is added only for a Limited plan whose isLimitReached check passes on
        // the full instance count.
        if (limit is Limit.Limited && limit.isLimitReached(kafkaStreamsFx.size)) {
            messageBuilder.add("Your plan is restricted to ${limit.limit} Kafka Stream instances. Extra instances will be ignored.")
        }
        // The property is set on every call, even when no message was added to the builder.
        warningMessage.set(messageBuilder.build())
    }
}
