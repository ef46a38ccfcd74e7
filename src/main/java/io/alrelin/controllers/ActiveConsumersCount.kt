/*
 * Counts the consumer groups in the Stable state. A null list gives null rather than zero.
 */
package io.alrelin.controllers

import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.models.ConsumerGroupState
import javafx.collections.ObservableList

object ActiveConsumersCount {
    operator fun invoke(
            it: ObservableList<ConsumerGroupDescription>?
    ) = it?.count { consumer -> consumer.state == ConsumerGroupState.Stable }
}
