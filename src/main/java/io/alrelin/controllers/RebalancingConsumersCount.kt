/*
 * Counts the consumer groups in either CompletingRebalance or PreparingRebalance, so both phases
 * add to one total. A null list gives null.
 */
package io.alrelin.controllers

import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.models.ConsumerGroupState
import javafx.collections.ObservableList

object RebalancingConsumersCount {
    operator fun invoke(
            it: ObservableList<ConsumerGroupDescription>?
    ) = it?.count { consumer ->
        consumer.state == ConsumerGroupState.CompletingRebalance ||
                consumer.state == ConsumerGroupState.PreparingRebalance
    }
}
