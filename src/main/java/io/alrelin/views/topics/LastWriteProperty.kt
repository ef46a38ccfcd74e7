package io.alrelin.views.topics

import io.alrelin.models.TopicPartitionInfo

/**
 * Maps a partition row to its last-write property, for use as a column value.
 */
val lastWriteProperty = { obj: TopicPartitionInfo ->
    obj.lastWriteProperty
}
