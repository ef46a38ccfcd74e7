/*
 * Holds a topic name and partition number as observable JavaFX properties, ordered by topic and
 * then partition.
 */
package io.alrelin.models

import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.getValue
import tornadofx.setValue

class TopicPartition(topic: String, partition: Int): Comparable<TopicPartition> {
    val partitionProperty: SimpleIntegerProperty = SimpleIntegerProperty(partition)
    /**
     * Reads and writes go through partitionProperty, so assigning here notifies its listeners.
     */
    var partition by partitionProperty
    val topicProperty: SimpleStringProperty = SimpleStringProperty(topic)
    var topic by topicProperty

    override fun compareTo(other: TopicPartition): Int {
       // Partition only breaks ties, so "a:5" sorts before "b:0".
       return compareValuesBy(this, other, { it.topic }, { it.partition })
    }


    override fun toString(): String {
        return "${topic}:${partition}"
    }
}
