/*
 * Counts the consumer groups in the Dead state. A null list gives null, and an empty list gives
 * zero.
 */
package io.alrelin.controllers

import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.models.ConsumerGroupState
import javafx.collections.ObservableList

object DeadConsumersCount {
    operator fun invoke(
            it: ObservableList<ConsumerGroupDescription>?
    ) = it?.count { consumer -> consumer.state == ConsumerGroupState.Dead }
}
