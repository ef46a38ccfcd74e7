/*
 * Models one consumer group as JavaFX observable properties that table views bind to. Constructor
 * values seed plain properties, and the members and committedOffsets lists feed derived bindings
 * for consumed topics and partitions, their counts, placeholder members, and lag per topic and per
 * partition. These bindings recompute when their dependencies change. Lag needs
 * consumedTopicsWithOffsets to be filled with topic descriptions; until a topic's description
 * arrives, its lag reads as loading.
 */
package io.alrelin.models

import io.alrelin.kafka.models.CommittedOffset
import io.alrelin.kafka.models.OffsetValue
import io.alrelin.nonNullObjectBinding
import io.alrelin.unnullifyForTableViews
import io.alrelin.unnullifyForTableViewsBinding
import io.alrelin.unnullifyForTableViewsOrderedBinding
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.ObservableList
import tornadofx.asObservable
import tornadofx.booleanBinding
import tornadofx.getValue
import tornadofx.objectBinding
import tornadofx.setValue

/**
 * Ordering uses state first, then groupId (see compareTo), so groups with the same state end up
 * side by side.
 */
class ConsumerGroupDescription(groupId: String, simple: Boolean, members: List<MemberDescription> = ArrayList(), assignor: String? = null, state: ConsumerGroupState? = null, coordinator: Node? = null) : Comparable<ConsumerGroupDescription> {
    /**
     * Plain field, not a property, so changing it does not trigger any recompute. It is only read
     * when the overall lag binding next recomputes.
     */
    var loading = true
    val simpleProperty = SimpleBooleanProperty(simple)
    var simple: Boolean by simpleProperty
    val groupIdProperty = SimpleStringProperty(groupId)
    val groupId: String by groupIdProperty
    val coordinatorProperty = SimpleObjectProperty<Node>(coordinator)
    var coordinator: Node? by coordinatorProperty
    val coordinatorNonNullProperty = coordinatorProperty.unnullifyForTableViews()
    val stateProperty = SimpleObjectProperty<ConsumerGroupState>(state)
    var state: ConsumerGroupState? by stateProperty
    val stateNonNullProperty = stateProperty.unnullifyForTableViews()
    /**
     * True only for the Stable state; a null state gives false.
     */
    val isConsumingProperty = stateProperty.booleanBinding { it == ConsumerGroupState.Stable }
    val isConsuming by isConsumingProperty
    val assignorProperty = SimpleStringProperty(assignor)
    var assignor: String? by assignorProperty
    val membersProperty = SimpleListProperty(members.asObservable())
    var members: ObservableList<MemberDescription> by membersProperty
    val membersNonNullProperty = membersProperty.unnullifyForTableViews()
    val committedOffsetsProperty = SimpleListProperty(ArrayList<CommittedOffset>().asObservable())
    var committedOffsets: ObservableList<CommittedOffset> by committedOffsetsProperty
    /**
     * Union of the topics assigned to members and the topics with committed offsets, deduplicated
     * and sorted. For example, members on b and a plus commits on a and c give [a, b, c].
     */
    val consumedTopicsProperty = membersProperty.nonNullObjectBinding(committedOffsetsProperty) { (it!!.flatMap { it.topicsAssigned.value } + committedOffsets.map { it.topic }).distinct().sorted() }
    val consumedTopics by consumedTopicsProperty
    /**
     * Same union at partition level; a member whose topicPartitions value is null adds nothing.
     */
    val consumedTopicPartitionsProperty = membersProperty.nonNullObjectBinding(committedOffsetsProperty) {
        (it!!
                .flatMap { it.topicPartitionsProperty.value ?: emptyList() } + committedOffsets
                .map { TopicPartition(it.topic, it.partition) }).distinct().sorted()
    }
    val consumedTopicPartitions by consumedTopicPartitionsProperty

    /**
     * Yields a pair of (topic count, partition count). Partitions are compared as
     * "topic-partition" strings so that assigned and committed entries dedupe against each other.
     * For example, assigned a-0 and a-1 plus committed a-1 and b-0 give (2, 3).
     */
    val consumedPartitionsProperty = membersProperty.unnullifyForTableViewsBinding(committedOffsetsProperty, consumedTopicsProperty) {
        val committedTopics = committedOffsets.map { it.topic }
        val committedPartitions = committedOffsets.map { "${it.topic}-${it.partition}" }
        if (it == null)
            committedTopics.distinct().count() to committedPartitions.count()
        else {
            val assignedPartitions = it.flatMap {
                m -> m.assignment.topicPartitions.map {
                tp -> "${tp.topic}-${tp.partition}"
            }
            }
            val assignedTopics = it.flatMap { m ->
                m.assignment.topicPartitions.map { tp ->
                    tp.topic
                }
            }
            (assignedTopics + committedTopics).distinct().count() to (assignedPartitions + committedPartitions).distinct().count()
        }
    }

    /**
     * Topic descriptions carrying partition end offsets; both lag bindings below look topics up
     * here by name.
     */
    var consumedTopicsWithOffsetsProperty = SimpleListProperty(ArrayList<TopicDescription>().asObservable())
    val consumedTopicsWithOffsets by consumedTopicsWithOffsetsProperty

    /**
     * Maps each consumed topic to Loading when no description is present, Unknown when the
     * description has no partitions, or else the value from TopicDescription.lagOf. An empty map
     * becomes null.
     */
    val consumersLagProperty = consumedTopicsProperty.objectBinding(consumedTopicsWithOffsetsProperty) { topics ->
        topics?.associateWith { topic ->
            val foundTopic = consumedTopicsWithOffsets.find { it.name == topic }
            val foundPartitions = foundTopic?.partitions
            when {
                foundTopic == null -> LagValue.Loading
                foundPartitions == null -> LagValue.Unknown
                else -> TopicDescription.lagOf(topic, foundPartitions.toList(), this)
            }
        }?.takeIf { it.isNotEmpty() }
    }
    /**
     * If consumersLag is null, for example with no consumed topics, the fold yields null, which is
     * handed to the unnullify wrapper.
     */
    val consumersOverralLagNonNullProperty = consumersLagProperty.unnullifyForTableViewsOrderedBinding {
        // The overall lag reads as unknown while the group is loading; once loaded, the lags are
        // summed. The fold starts at fixed zero, e.g. lags 3 and 4 give 7.
        if (!loading)
            it?.values?.fold<LagValue, LagValue>(LagValue.Fixed(0L)) { acc, v -> acc + v }
        else LagValue.Unknown
    }

    // Adds a placeholder member per topic for committed partitions that no member is assigned to
    val membersWithUnassigned = consumedTopicsProperty.nonNullObjectBinding(membersProperty) { topics ->
        (members + (topics?.flatMap { topic ->
            val partitions = committedOffsets.filter { it.topic == topic }.map { it.partition }
            // A committed partition counts as unassigned only when no member's hasAssignment
            // matches it. For example, commits on a-0, a-1 and a-2 with a member holding a-1 give
            // a placeholder with a-0 and a-2.
            val unassignedPartitions = partitions.filterNot { p -> members.find { it.hasAssignment(topic, p) } != null }
            if (unassignedPartitions.isNotEmpty())
                // The placeholder gets a back-reference to this group, like real members.
                listOf(MemberDescription("(unassigned)", null, "-", "-",
                        MemberAssignment(unassignedPartitions.map { TopicPartition(topic, it) }))
                        .apply { consumerGroup = this@ConsumerGroupDescription })
            else emptyList()
        } ?: emptyList())).asObservable()
    }
    /**
     * Same derivation as consumedTopics but over membersWithUnassigned; isConsumingTopicOrInactive
     * reads it.
     */
    val consumedTopicsWithUnassignedProperty = membersWithUnassigned.nonNullObjectBinding(committedOffsetsProperty) { (it!!.flatMap { it.topicsAssigned.value } + committedOffsets.map { it.topic }).distinct().sorted() }
    val consumedTopicsWithUnassigned by consumedTopicsWithUnassignedProperty

    /**
     * Per topic, maps each partition to its lag as a Long: the end offset minus the committed
     * offset, e.g. 100 - 90 gives 10. The value is null when the lag is not Fixed, and a topic
     * without a description maps to null.
     */
    val topicPartitionsLagProperty = consumedTopicsProperty.unnullifyForTableViewsBinding(consumedTopicsWithOffsetsProperty) { topics ->
        topics?.associateWith { topic ->
            consumedTopicsWithOffsets.find { it.name == topic }
                    ?.let { topicDescription ->
                        val partitionEndOffsets = topicDescription.partitions?.associate { it.partition to it.endOffset } ?: emptyMap()
                        // Partitions with no commit fall back to OffsetValue.Unknown at the lookup
                        // below.
                        val lastCommittedOffsets = this.committedOffsets.filter { it.topic == topic }.associate { it.partition to it.offset }
                        partitionEndOffsets.entries.associate { (partition, partitionEndOffset) ->
                            val lastCommittedOffset = lastCommittedOffsets[partition] ?: OffsetValue.Unknown
                            val lag = partitionEndOffset - lastCommittedOffset
                            partition to (lag as? LagValue.Fixed)?.value
                        }
                    }
        }
    }
    /**
     * Per topic, maps each partition to a pair of (committed offset or null, end offset or -1 when
     * the end is not Fixed). For example, Fixed 40 committed and Fixed 50 end give (40, 50).
     */
    val topicPartitionsCurrentAndEndOffsetsProperty = consumedTopicsProperty.unnullifyForTableViewsBinding(consumedTopicsWithOffsetsProperty) { topics ->
        topics?.associateWith { topic ->
            consumedTopicsWithOffsets.find { it.name == topic }
                ?.let { topicDescription ->
                    val partitionEndOffsets = topicDescription.partitions?.associate {
                        it.partition to it.endOffset
                    } ?: emptyMap()
                    val lastCommittedOffsets = this.committedOffsets.filter { it.topic == topic }.associate { it.partition to it.offset }
                    partitionEndOffsets.entries.associate { (partition, partitionEndOffset) ->
                        val endOffset = if (partitionEndOffset is PartitionOffset.Fixed) partitionEndOffset.offset else -1L
                        val currentOffset = (lastCommittedOffsets[partition] as? OffsetValue.Fixed)?.value
                        partition to (currentOffset to endOffset)
                    }
                }
        }
    }

    /**
     * UI state, false until set.
     */
    val isSelectedProperty = SimpleBooleanProperty(false)
    var isSelected by isSelectedProperty

    /**
     * UI state, false until set.
     */
    val isFavoriteProperty = SimpleBooleanProperty(false)
    var isFavorite by isFavoriteProperty

    /**
     * A null state sorts before any non-null state, and groupId breaks ties.
     */
    override fun compareTo(other: ConsumerGroupDescription): Int =
        compareValuesBy(this, other, {it.state}, {it.groupId})

    /**
     * Checks the sorted topic list from members and committed offsets with a linear search.
     */
    fun isConsumingTopic(topicName: String): Boolean =
        topicName in consumedTopics

    /**
     * Checks the topic list built from members, including the placeholders for unassigned
     * partitions.
     */
    fun isConsumingTopicOrInactive(topicName: String): Boolean =
        topicName in consumedTopicsWithUnassigned
}
