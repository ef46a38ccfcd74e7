/*
 * Hands a table column the row's leader-id binding, whose wrapper holds a possibly null id.
 */
package io.alrelin.views.topics

import io.alrelin.NonNullWrapper
import io.alrelin.models.TopicPartitionInfo
import javafx.beans.binding.Binding

fun LeaderIdNonNullGetter(it: TopicPartitionInfo): Binding<NonNullWrapper<Int?>> {
    return it.leaderIdNonNullProperty
}
