/*
 * Holds one topic partition's reassignment state as JavaFX properties, each paired with a
 * delegated var, so UI bindings and plain code share a value. Instances sort by topic, then
 * partition.
 */
package io.alrelin.models

import io.alrelin.kafka.models.ReassignmentStatus
import java.time.LocalDateTime
import tornadofx.asObservable
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.getValue
import tornadofx.setValue

class PartitionAssignment(topic: String, partition: Int, replicas: List<Int>) : Comparable<PartitionAssignment> {
    /**
     * Stays null until a start time is set.
     */
    val startTimeProperty = SimpleObjectProperty<LocalDateTime?>(null)
    var startTime by startTimeProperty

    val statusProperty = SimpleObjectProperty<ReassignmentStatus>(ReassignmentStatus.NOT_STARTED)
    var status by statusProperty
    /**
     * The target replicas start empty, while the source replicas come from the constructor
     * argument.
     */
    val replicasToProperty = SimpleListProperty<Int>(mutableListOf<Int>().asObservable())
    var replicasTo by replicasToProperty
    val replicasFromProperty = SimpleObjectProperty(replicas)
    var replicasFrom by replicasFromProperty
    val partitionProperty = SimpleIntegerProperty(partition)
    var partition by partitionProperty
    val topicProperty = SimpleStringProperty(topic)
    var topic by topicProperty

    override fun compareTo(other: PartitionAssignment): Int {
        // Topic decides first: ("a", 5) sorts before ("b", 0), and only equal topics fall back to
        // partition.
        return compareValuesBy(this, other, {it.topic},{it.partition})
    }

}
