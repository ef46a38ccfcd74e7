/*
 * Models one Kafka topic as a set of JavaFX observables for table views. The partitions list
 * property feeds most derived bindings: message counts, sizes, broker spread, replication health
 * and per-consumer-group lag. The config property feeds config-derived values. Changes inside
 * partition elements are pushed through the watch callbacks, which invalidate the affected
 * bindings. The top-level helpers compute the same count and overall totals for any
 * BaseTopicDescription and add lag values together.
 */
package io.alrelin.models

import io.alrelin.NonNullWrapper
import io.alrelin.filterNullValues
import io.alrelin.formatKafkaConfigValue
import io.alrelin.kafka.models.OffsetValue
import io.alrelin.models.metrics.WithTopicMetrics
import io.alrelin.nonNullObjectBinding
import io.alrelin.repository.models.TopicLastWrite
import io.alrelin.strings.TaggedEntity
import io.alrelin.unnullifyForTableViewsBinding
import io.alrelin.unnullifyForTableViewsOrdered
import io.alrelin.unnullifyForTableViewsOrderedBinding
import io.alrelin.watch
import java.util.concurrent.Callable
import javafx.beans.Observable
import javafx.beans.binding.Binding
import javafx.beans.binding.Bindings
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.value.ObservableValue
import javafx.collections.ObservableList
import org.apache.kafka.common.config.TopicConfig
import tornadofx.asObservable
import tornadofx.booleanBinding
import tornadofx.getValue
import tornadofx.integerBinding
import tornadofx.objectBinding
import tornadofx.onChange
import tornadofx.setValue
import tornadofx.stringBinding
import kotlin.math.roundToInt

/**
 * Instances sort by internal flag first and then by name (see compareTo).
 */
class TopicDescription(
    val lastWriteProperty: ObservableValue<TopicLastWrite>,
    name: String,
    internal: Boolean,
    partitions: List<TopicPartitionInfo>? = null,
) : WithTopicMetrics(), Comparable<TopicDescription>, BaseTopicDescription {
    val lastWrite by lastWriteProperty
    /**
     * A null partitions argument leaves the list property holding null. The bindings below read
     * that as not loaded and yield null, -1 or an empty value.
     */
    val partitionsProperty: SimpleListProperty<TopicPartitionInfo> = SimpleListProperty(partitions?.asObservable())
    override var partitions by partitionsProperty
    val partitionsCountNonNullProperty = partitionsProperty.unnullifyForTableViewsOrderedBinding { partitions ->
        partitions?.size
    }

    /**
     * Counts the distinct broker ids across all replicas, and gives Int.MAX_VALUE when partitions
     * are not loaded. For example, replicas [1,2] and [2,3] give 3.
     */
    val partitionsBrokers = partitionsProperty.unnullifyForTableViewsBinding { partitions ->
        partitions
            ?.flatMap { it.replicas.map { b -> b.id } }
            ?.distinct()
            ?.size
            ?: Int.MAX_VALUE
    }

    /**
     * Sums partition sizes while every size is PartitionSize.Default. After any other kind of size
     * the accumulator becomes null and stays null, because null is not TopicSize.Default. For
     * example, sizes 10 and 20 give Default(30).
     */
    val sizeNonNullProperty = partitionsProperty.unnullifyForTableViewsOrderedBinding { partitions ->
        partitions?.fold<TopicPartitionInfo, TopicSize?>(TopicSize.Default(0L)) { acc, p ->
            val partitionSize = p.size
            when {
                acc !is TopicSize.Default || partitionSize !is PartitionSize.Default -> null
                else -> TopicSize.Default(acc.value + partitionSize.value)
            }
        }
    }

    /**
     * Each `return@fold null` ends only that step with null, and every later step then sees a null
     * s and stays null. For example, offsets 5..15 and 0..10 give 20.
     */
    val countProperty = partitionsProperty.objectBinding { partitions ->
        partitions?.fold<TopicPartitionInfo, Long?>(0L) { s, p ->
            (s ?: return@fold null) + ((p.endOffset.value ?: return@fold null) - (p.beginningOffset.value ?: return@fold null))
        }
    }

    val countNonNullProperty = countProperty.unnullifyForTableViewsOrdered()

    /**
     * Adds up the end offsets, and becomes null once any end offset value is missing. For example,
     * end offsets 15 and 10 give 25.
     */
    val overallProperty = partitionsProperty.objectBinding { partitions ->
        partitions?.fold<TopicPartitionInfo, Long?>(0L) { v, p -> (v ?: return@fold null) + (p.endOffset.value ?: return@fold null) }
    }

    /**
     * Gives -1 rather than null while partitions are not loaded.
     */
    val partitionCountProperty = partitionsProperty.integerBinding { it?.size ?: -1 }
    val partitionCount by partitionCountProperty

    val urpProperty = partitionsProperty.objectBinding { partitions ->
        // A partition is under-replicated while some of its replicas are out of sync
        partitions?.count { part -> part.underReplicatedNodes.isNotEmpty() }
    }

    val internalProperty = SimpleBooleanProperty(internal)
    val internal by internalProperty

    val nameProperty = SimpleStringProperty(name)
    override val name by nameProperty

    val isFavoriteProperty = SimpleBooleanProperty(false)
    var isFavorite: Boolean by isFavoriteProperty

    val isSelectedProperty = SimpleBooleanProperty(false)
    var isSelected: Boolean by isSelectedProperty

    val tagsProperty = SimpleObjectProperty<TaggedEntity?>()
    var tags: TaggedEntity? by tagsProperty

    val consumerGroupsProperty = SimpleListProperty<ConsumerGroupDescription>()
    var consumerGroups by consumerGroupsProperty
    val consumerGroupsStateNonNullProperty: Binding<NonNullWrapper<ConsumerGroupActivity>> =
        consumerGroupsProperty.unnullifyForTableViewsBinding { cg ->
            cg?.let {
                // A group counts as active while it is Stable (consuming); any other state, or an
                // unknown one, counts as inactive. Null while the groups are not loaded.
                val active = it.count { group -> group.state == ConsumerGroupState.Stable }
                // Groups that are not Stable are counted as inactive. For example, three groups
                // with two Stable give ConsumerGroupActivity(2, 1).
                ConsumerGroupActivity(active, it.size - active)
            }
        }

    /**
     * The list is updated in place with setAll by the init block below, so views bound to it keep
     * the same list instance.
     */
    val topicConsumerGroupLags: ObservableList<TopicConsumerGroupLag> = ArrayList<TopicConsumerGroupLag>().asObservable()
    /**
     * Recomputes when either partitions or consumer groups change. It maps each group to its lag
     * on this topic, and is null when either list is null.
     */
    private val consumersLagProperty = partitionsProperty.objectBinding(consumerGroupsProperty) { pars ->
        pars?.let {
            consumerGroups?.associate { c -> c to lagOf(name, it, c) }
        }
    }

    /**
     * This block must come after consumersLagProperty, because Kotlin runs initializers in
     * declaration order.
     */
    init {
        // A group without a state is listed as Unknown, and a null lag map clears the list.
        // Sorting uses TopicConsumerGroupLag's own ordering.
        consumersLagProperty.onChange { consumersLag ->
            val newState = consumersLag
                ?.map { (cg, lag) ->
                    TopicConsumerGroupLag(cg.groupId, cg.state ?: ConsumerGroupState.Unknown, lag)
                }
                ?: emptyList()

            topicConsumerGroupLags.setAll(newState.sorted())
        }
    }

    val configProperty = SimpleObjectProperty<Config?>()
    var config: Config? by configProperty
    /**
     * Never null: missing config gives an empty list, and entries are sorted by name.
     */
    val configEntries = configProperty.nonNullObjectBinding { config ->
        config
            ?.entries
            ?.asSequence()
            ?.sortedBy { ce -> ce.name }
            ?.toList()
            ?.asObservable()
            ?: emptyList<ConfigEntry>().asObservable()
    }

    /**
     * The replication factor is the largest replica count of any partition. Replica counts 3 and 2
     * give 3, an empty list gives 0, and unloaded partitions give null.
     */
    val replicationFactorProperty = partitionsProperty.objectBinding { partitions ->
        partitions?.fold(0) { v, p -> v.coerceAtLeast(p.replicas.size) }
    }

    val replicationFactor by replicationFactorProperty

    /**
     * Null when config or its min.insync.replicas entry is missing.
     */
    val minInSyncReplicasProperty = configProperty.objectBinding { config ->
        config?.value(TopicConfig.MIN_IN_SYNC_REPLICAS_CONFIG)?.toInt()
    }

    val minInSyncReplicas by minInSyncReplicasProperty

    /**
     * Passing partitionsProperty as a dependency makes the count refresh when partitions change,
     * not only when the minimum does. For example, min 2 with ISR sizes 1, 2, 3 gives 1. An
     * unknown minimum or unloaded partitions give 0.
     */
    val belowMinInSyncProperty = minInSyncReplicasProperty.nonNullObjectBinding(partitionsProperty) { min ->
        min?.let {
            partitionsProperty.value?.count { p ->
                p.isr.size < min
            }
        } ?: 0
    }
    val belowMinInSync by belowMinInSyncProperty

    private val partitionsWithoutLeaderProperty = partitionsProperty.nonNullObjectBinding { partitions ->
        partitions?.filter { p -> p.leader == null } ?: emptyList()
    }

    val partitionsWithoutLeader by partitionsWithoutLeaderProperty

    /**
     * True when any partition is below min ISR, under-replicated or leaderless. An unknown URP
     * count counts as 0.
     */
    val inTrouble = Bindings.createBooleanBinding(Callable {
        val noLeader = partitionsWithoutLeaderProperty.value
        val urp = urpProperty.value
        val below = belowMinInSyncProperty.value
        below > 0 || (urp ?: 0) > 0 || noLeader.isNotEmpty()
    }, partitionsWithoutLeaderProperty, belowMinInSyncProperty, urpProperty)

    /**
     * Uses a substring match, so a policy such as "compact,delete" also counts as compacted.
     */
    val isCompacted = configProperty.booleanBinding { config ->
        config?.value(TopicConfig.CLEANUP_POLICY_CONFIG)?.contains(TopicConfig.CLEANUP_POLICY_COMPACT) == true
    }

    /**
     * Returns the ISR broker ids followed by the replica ids, deduplicated, and only for
     * partitions that have a leader. It is null when partitions are not loaded.
     */
    fun partitionsWithLeaderBrokerIds() =
        partitions?.filter { it.leader != null }?.let {
            (isr(it) + replicas(it)).distinct()
        }

    /**
     * Mutating a field inside a partition does not change the list property itself. So these
     * callbacks invalidate the bindings that read endOffset or size.
     */
    init {
        partitionsProperty.watch(TopicPartitionInfo::endOffset) {
            countProperty.invalidate()
            overallProperty.invalidate()
            consumersLagProperty.invalidate()
        }
        partitionsProperty.watch(TopicPartitionInfo::size) {
            sizeNonNullProperty.invalidate()
        }
    }

    override fun toString() = name

    fun customConfigColumnDataStringBinding(dependencies: Array<Observable>, key: String) =
        configProperty.stringBinding(*dependencies) {
            customConfigColumnData(key)
        }

    /**
     * Falls back to "-" when config or the key is absent.
     */
    fun customConfigColumnData(key: String) =
        config?.value(key)?.let {
            formatKafkaConfigValue(key, it)
        } ?: "-"

    /**
     * Gives the percentage of brokers that host at least one replica, capped at 100. For example,
     * 3 of 4 brokers gives 75. Unloaded partitions make partitionsBrokers Int.MAX_VALUE, so the
     * result caps at 100.
     */
    fun computeSpread(numBrokers: Int): Int {
        val spread = (100.0 * partitionsBrokers.value.value!! / numBrokers).roundToInt()
        if (spread > 100) return 100
        return spread
    }

    fun spread(numBrokers: Int) = "${computeSpread(numBrokers)}%"

    /**
     * Groups partitions by each broker in their replica lists and marks those where the broker is
     * leader. For example, partition 0 with replicas [1,2] led by 1, plus partition 1 with
     * replicas [2] led by 2, gives broker 1 [0]/[0] and broker 2 [0,1]/[1].
     */
    fun partitionsPerBroker(): List<PartitionsPerBroker> =
        (partitions ?: emptyList())
            .fold(mutableMapOf<Int, PartitionsPerBroker>()) { acc, p ->
                p.replicas
                    .map { it.id }
                    .forEach { brokerId ->
                        acc.compute(brokerId) { _, ppbIn ->
                            val isLeader = p.leaderId == brokerId
                            // The first partition seen for a broker creates its entry with mutable
                            // lists, and later partitions append to those lists in place.
                            if (ppbIn == null)
                                PartitionsPerBroker(
                                    brokerId, mutableListOf(p.partition), if (isLeader) mutableListOf(p.partition) else mutableListOf(),
                                )
                            else {
                                ppbIn.partitions += p.partition
                                if (isLeader) ppbIn.partitionsAsLeader += p.partition
                                ppbIn
                            }
                        }
                    }
                acc
            }
            .values.toList()
            .sortedBy { it.broker }
            .map {
                // Partitions were appended in list order, so both lists are sorted per broker
                // here.
                it.copy(partitions = it.partitions.sorted(), partitionsAsLeader = it.partitionsAsLeader.sorted())
            }

    /**
     * Boolean ordering puts non-internal topics (false) before internal ones.
     */
    override fun compareTo(other: TopicDescription) =
        compareValuesBy(this, other, TopicDescription::internal, TopicDescription::name)

    companion object {
        // Lag is the sum over this topic's partitions of end offset minus the committed offset.
        // Commits for other topics are filtered out, and a partition with no commit uses
        // OffsetValue.Unknown. Because the accumulator is the left operand of plus, the first
        // non-Fixed term sticks.
        fun lagOf(topicName: String, tp: List<TopicPartitionInfo>, c: ConsumerGroupDescription): LagValue {
            val endOffsets = tp.associate { it.partition to it.endOffset }
            val lastCommittedOffsets = c.committedOffsets.filter { it.topic == topicName }.associate { it.partition to it.offset }
            return endOffsets.entries.fold<Map.Entry<Int, PartitionOffset>, LagValue>(LagValue.Fixed(0L)) { acc, (partition, partitionEndOffset) ->
                val lastCommittedOffset = lastCommittedOffsets[partition] ?: OffsetValue.Unknown
                acc + (partitionEndOffset - lastCommittedOffset)
            }
        }

        private fun isr(partitions: List<TopicPartitionInfo>) = partitions
            .flatMap { it.isr.map { b -> b.id } }
            .distinct()

        private fun replicas(partitions: List<TopicPartitionInfo>) = partitions
            .flatMap { it.replicas.map { b -> b.id } }
            .distinct()
    }
}

/**
 * A non-Fixed left operand decides the result whatever the right operand is. Fixed(3) + Fixed(4)
 * gives Fixed(7), and Fixed(3) + Loading gives Loading.
 */
operator fun LagValue.plus(other: LagValue): LagValue = when (this) {
    is LagValue.Fixed -> {
        when(other) {
            is LagValue.Fixed -> LagValue.Fixed(value+other.value)
            is LagValue.Loading -> LagValue.Loading
            is LagValue.Unknown -> LagValue.Unknown
        }
    }
    is LagValue.Loading -> LagValue.Loading
    is LagValue.Unknown -> LagValue.Unknown
}


/**
 * Both values are null when partitions are null, and the map then passes through filterNullValues.
 */
fun BaseTopicDescription.analytics() = mapOf(
    "count" to partitions?.count(),
    "overall" to partitions?.overall()
).filterNullValues()


// Total number of messages across partitions; null as soon as any offset is not known
private fun List<TopicPartitionInfo>.count(): Long? = fold<TopicPartitionInfo, Long?>(0L) { acc, t ->
    val endOffset = t.endOffset
    val beginningOffset = t.beginningOffset
    when {
        // Once acc is null, the let keeps it null even for later partitions with fixed offsets.
        endOffset is PartitionOffset.Fixed && beginningOffset is PartitionOffset.Fixed ->
            acc?.let { a -> a + (endOffset.offset - beginningOffset.offset) }
        else -> null
    }
}


// Sum of the end offsets across partitions; null as soon as any end offset is not known
private fun List<TopicPartitionInfo>.overall(): Long? = fold<TopicPartitionInfo, Long?>(0L) { acc, t ->
    val endOffset = t.endOffset
    when {
        // As in count, a null accumulator stays null for every later partition.
        endOffset is PartitionOffset.Fixed -> acc?.let { a -> a + endOffset.offset }
        else -> null
    }
}
