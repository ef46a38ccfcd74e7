package io.alrelin.models

import io.alrelin.nonNullObjectBinding
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.getValue
import tornadofx.integerBinding
import tornadofx.objectBinding
import tornadofx.setValue

class MemberDescription(
    memberId: String,
    groupInstanceId: String?,
    clientId: String,
    host: String,
    assignment: MemberAssignment
) : Comparable<MemberDescription> {

    /**
     * Must be assigned before sorting is set to ASC or DESC, because the lag comparator reads it;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var consumerGroup: ConsumerGroupDescription

    val assignmentProperty = SimpleObjectProperty<MemberAssignment>(assignment)
    var assignment by assignmentProperty

    val hostProperty = SimpleStringProperty(host)
    var host by hostProperty

    val clientIdProperty = SimpleStringProperty(clientId)
    var clientId by clientIdProperty

    val groupInstanceIdProperty = SimpleStringProperty(groupInstanceId)
    var groupInstanceId by groupInstanceIdProperty

    val memberIdProperty = SimpleStringProperty(memberId)
    var memberId by memberIdProperty

    val selectedProperty = SimpleBooleanProperty(false)
    var isSelected by selectedProperty

    /**
     * Counts assigned partitions, giving 0 when the assignment or its partition list is null.
     */
    val partitionsProperty = assignmentProperty.integerBinding { it?.topicPartitions?.size ?: 0 }

    val sorting = SimpleObjectProperty(Sorting.UNSPECIFIED)
    /**
     * Recomputed only when the assignment or the sorting changes, not when the group's lag values
     * change. UNSPECIFIED uses the natural order of TopicPartition.
     */
    val topicPartitionsProperty = assignmentProperty.objectBinding(sorting) {
        when (sorting.value) {
            Sorting.UNSPECIFIED -> it?.topicPartitions?.sorted()
            Sorting.ASC -> it?.topicPartitions?.sortedWith(lagComparator)
            Sorting.DESC -> it?.topicPartitions?.sortedWith(lagComparator.reversed())
        }
    }

    /**
     * Distinct topic names in order of first appearance. For example, a-0, a-1 and b-0 give [a,
     * b]. It is an empty list when there is no assignment.
     */
    val topicsAssigned = assignmentProperty.nonNullObjectBinding { assignment ->
        assignment?.topicPartitions?.map { it.topic }?.distinct() ?: emptyList()
    }

    /**
     * Looks up lag by topic, then by partition, in the group's lag map. A missing lag is null,
     * which compareValues places before any non-null lag.
     */
    private val lagComparator = Comparator<TopicPartition> { o1, o2 ->
        val leftLag = consumerGroup.topicPartitionsLagProperty.value?.value?.get(o1.topic)
            ?.get(o1.partition)
        val rightLag = consumerGroup.topicPartitionsLagProperty.value?.value?.get(o2.topic)
            ?.get(o2.partition)

        compareValues(leftLag, rightLag)
    }

    /**
     * Members are ordered by memberId alone.
     */
    override fun compareTo(other: MemberDescription) = compareValues(memberId, other.memberId)

    fun hasAssignment(topic: String, partition: Int): Boolean {
        // Searches the current sorted list, so the result does not depend on the sorting. It is
        // false when that list is null.
        return topicPartitionsProperty.value?.any { it.topic == topic && it.partition == partition } ?: false
    }
}
