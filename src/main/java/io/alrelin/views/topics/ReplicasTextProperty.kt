/*
 * A function from a partition info to its replicasTextProperty.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicPartitionInfo

val replicasTextProperty = { obj: TopicPartitionInfo ->
    obj.replicasTextProperty
}
