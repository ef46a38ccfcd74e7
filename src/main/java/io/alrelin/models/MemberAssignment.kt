/*
 * Observable list of the topic partitions given to one group member; listeners are notified only
 * when the whole list is replaced.
 */
package io.alrelin.models

import javafx.beans.property.SimpleObjectProperty
import tornadofx.getValue
import tornadofx.setValue

class MemberAssignment(topicPartitions: List<TopicPartition>) {
    val topicPartitionsProperty = SimpleObjectProperty<List<TopicPartition>>(topicPartitions)
    var topicPartitions by topicPartitionsProperty
}
