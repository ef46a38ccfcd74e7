package io.alrelin.views.topics

import io.alrelin.models.TopicDescription
import io.alrelin.models.TopicPartitionInfo
import io.alrelin.repository.models.TopicLastWrite
import javafx.beans.value.ObservableValue
import kotlin.reflect.KProperty1

/**
 * Maps a partition row to its last-write property, for use as a column value.
 */
val lastWriteProperty = { obj: TopicPartitionInfo ->
    obj.lastWriteProperty
}

/**
 * Exposes a topic's last-write property, so the column can bind to it.
 */
internal object LastWriteProperty :
    KProperty1<TopicDescription, ObservableValue<TopicLastWrite>> by TopicDescription::lastWriteProperty
