/*
 * Holds one topic partition's data for table views as JavaFX properties, most paired with a
 * delegated Kotlin value that reads them, and mutable ones for offsets and size. Derived bindings
 * recompute when their source property changes: replica and in-sync id lists, the preferred
 * leader, the leader id and the offset range text. Offsets start as Unknown and size starts null
 * until set later. Instances sort by partition number.
 */
package io.alrelin.models

import io.alrelin.nonNullObjectBinding
import io.alrelin.repository.models.PartitionLastWrite
import io.alrelin.unnullifyForTableViews
import javafx.beans.binding.Bindings
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.value.ObservableValue
import tornadofx.getValue
import tornadofx.objectBinding
import tornadofx.setValue

class TopicPartitionInfo(
    val lastWriteProperty: ObservableValue<PartitionLastWrite>, partition: Int, leader: Node?, replicas: List<Node>, isr: List<Node>
) : Comparable<TopicPartitionInfo> {
    val lastWrite by lastWriteProperty
    val isrProperty = SimpleObjectProperty(isr)
    val isr by isrProperty
    val isrTextProperty = isrProperty.nonNullObjectBinding { nodes -> nodes!!.map { it.id } }
    val isrText by isrTextProperty

    val replicasProperty = SimpleObjectProperty(replicas)
    val replicas: List<Node> by replicasProperty
    val replicasTextProperty = replicasProperty.objectBinding { it!!.map { node -> node.id } }
    val replicasText by replicasTextProperty

    /**
     * The preferred leader is the first replica's id, and first() throws if the replica list is
     * empty.
     */
    val preferredLeaderProperty = replicasProperty.objectBinding { it!!.first().id }
    val preferredLeader by preferredLeaderProperty

    /**
     * Computed once from the constructor lists, so later changes to replicasProperty or
     * isrProperty leave it unchanged; replicas [1,2,3] with isr [1,3] give [2].
     */
    val underReplicatedNodes = replicas - isr

    val leaderProperty = SimpleObjectProperty(leader)
    val leader by leaderProperty
    val leaderIdProperty = leaderProperty.objectBinding { it?.id }
    val leaderId by leaderIdProperty
    val leaderIdNonNullProperty = leaderIdProperty.unnullifyForTableViews()

    val partitionProperty = SimpleIntegerProperty(partition)
    val partition by partitionProperty

    val beginningOffsetProperty = SimpleObjectProperty<PartitionOffset>(PartitionOffset.Unknown)
    var beginningOffset by beginningOffsetProperty

    val endOffsetProperty = SimpleObjectProperty<PartitionOffset>(PartitionOffset.Unknown)
    var endOffset by endOffsetProperty

    /**
     * Joins both offsets' string forms with a hyphen, rebuilding when either property changes.
     */
    val beginningAndEndOffsetProperty = Bindings.createStringBinding({ "$beginningOffset-$endOffset" }, beginningOffsetProperty, endOffsetProperty)

    val sizeProperty = SimpleObjectProperty<PartitionSize?>()
    var size by sizeProperty

    /**
     * Orders only by partition number, so two infos for the same partition compare as equal.
     */
    override fun compareTo(other: TopicPartitionInfo) = partition.compareTo(other.partition)

}
