package io.alrelin.views.topics

import io.alrelin.models.TopicDescription
import io.alrelin.models.TopicPartitionInfo
import javafx.beans.value.ObservableValue

/**
 * Maps a partition row to its last-write property, for use as a column value.
 */
val lastWriteProperty = { obj: TopicPartitionInfo ->
    obj.lastWriteProperty
}

private object LastWriteProperty {
    operator fun get(topic: TopicDescription): ObservableValue<*> {
        // Exposes the last-write property as an observable of any type, so the column can bind to
        // it.
        return topic.lastWriteProperty
    }
}
