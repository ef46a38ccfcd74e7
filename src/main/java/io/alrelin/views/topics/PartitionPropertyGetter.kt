/*
 * Hands a table column the row's partition-number property as its value.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicPartitionInfo
import javafx.beans.property.SimpleIntegerProperty

fun PartitionPropertyGetter(it: TopicPartitionInfo): SimpleIntegerProperty {
    return it.partitionProperty
}
