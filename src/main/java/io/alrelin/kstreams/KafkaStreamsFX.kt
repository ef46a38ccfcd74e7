/*
 * Presents one Kafka Streams application snapshot as JavaFX observable properties that UI views
 * can bind to. fromInstance builds it, and the init block attaches listeners before copying the
 * snapshot's topics, stores, topology and state into the properties; update repeats that copy for
 * a newer snapshot. A combined binding over the four topic sets rebuilds a typed topic list
 * whenever any of them changes. Each rebuilt list is handed to the topic metrics consumer and
 * mirrored into a list for table views, and store changes are mirrored the same way.
 */
package io.alrelin.kstreams

import io.alrelin.nonNullObjectBinding
import io.alrelin.onChange
import io.alrelin.setAll
import io.alrelin.kstreams.live.KafkaStreamsInstance
import io.alrelin.metrics.consumers.TopicMetricsConsumer
import java.time.LocalDateTime
import javafx.beans.binding.Binding
import javafx.beans.binding.IntegerBinding
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleSetProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.ObservableSet
import kotlin.comparisons.compareValuesBy
import tornadofx.*

class KafkaStreamsFX private constructor(
    instance: KafkaStreamsInstance,
    topicMetrics: TopicMetricsConsumer
) : Comparable<KafkaStreamsFX> {
    // Invariant data
    val applicationId: String = instance.configuration.applicationId
    private val instanceProperty: SimpleObjectProperty<KafkaStreamsInstance> = SimpleObjectProperty<KafkaStreamsInstance>(instance)
    val instance: KafkaStreamsInstance by instanceProperty

    // Dynamic data
    private val topicsInProperty: SimpleSetProperty<String> = SimpleSetProperty<String>(mutableSetOf<String>().asObservable())
    val topicsIn: ObservableSet<String> by topicsInProperty
    // Copies the observable set into a plain Set, so bound consumers see a value instead of the
    // live set.
    val topicsInAsValue: Binding<Set<String>> = topicsInProperty.nonNullObjectBinding { topicsIn.toSet() }
    private val topicsIntermediateProperty: SimpleSetProperty<String> = SimpleSetProperty<String>(mutableSetOf<String>().asObservable())
    val topicsIntermediate: ObservableSet<String> by topicsIntermediateProperty
    private val topicsInternalProperty: SimpleSetProperty<String> = SimpleSetProperty<String>(mutableSetOf<String>().asObservable())
    val topicsInternal: ObservableSet<String> by topicsInternalProperty
    private val topicsOutProperty: SimpleSetProperty<String> = SimpleSetProperty<String>(mutableSetOf<String>().asObservable())
    val topicsOut: ObservableSet<String> by topicsOutProperty
    val topicsOutAsValue: Binding<Set<String>> = topicsOutProperty.nonNullObjectBinding { topicsOut.toSet() }
    val storesProperty: SimpleSetProperty<KafkaStreamsStore> = SimpleSetProperty<KafkaStreamsStore>(mutableSetOf<KafkaStreamsStore>().asObservable())
    val stores: ObservableSet<KafkaStreamsStore> by storesProperty
    val rawTopologyProperty: SimpleStringProperty = SimpleStringProperty()
    val rawTopology: String? by rawTopologyProperty
    val upProperty: SimpleBooleanProperty = SimpleBooleanProperty()
    val up: Boolean? by upProperty
    val lastCheckedAtProperty: SimpleObjectProperty<LocalDateTime> = SimpleObjectProperty()
    val lastCheckedAt: LocalDateTime? by lastCheckedAtProperty
    // Counts internal topic names by suffix, and a null set counts as 0; for example
    // {"a-repartition", "a-changelog", "b-changelog"} gives repartitionCount 1 and changelogCount
    // 2.
    val repartitionCount: IntegerBinding = topicsInternalProperty.integerBinding { it?.count { it.endsWith("-repartition") } ?: 0 }
    val changelogCount: IntegerBinding = topicsInternalProperty.integerBinding { it?.count { it.endsWith("-changelog") } ?: 0 }
    // Passing the other three sets as dependencies makes the list recompute on a change to any of
    // the four sets. The list keeps the order input, output, intermediate, internal, and a name
    // found in two sets appears once per set, each time with a different type.
    private val topicsBindings: Binding<List<KafkaStreamsTopic>> = topicsInProperty.nonNullObjectBinding(
        topicsOut,
        topicsIntermediate,
        topicsInternal
    ) {
        topicsIn.map { KafkaStreamsTopic(it, TopicType.INPUT) } +
                topicsOut.map { KafkaStreamsTopic(it, TopicType.OUTPUT) } +
                topicsIntermediate.map { KafkaStreamsTopic(it, TopicType.INTERMEDIATE) } +
                topicsInternal.map { KafkaStreamsTopic(it, TopicType.INTERNAL) }
    }
    val storesForTableViews: SimpleListProperty<KafkaStreamsStore> = SimpleListProperty<KafkaStreamsStore>(mutableListOf<KafkaStreamsStore>().asObservable())
    val topicsForTableViews: SimpleListProperty<KafkaStreamsTopic> = SimpleListProperty<KafkaStreamsTopic>(mutableListOf<KafkaStreamsTopic>().asObservable())

    // The listeners are attached before the first updateDynamicProperties call, so the initial
    // fill already reaches the metrics consumer and the table lists.
    init {
        topicsBindings.onChange {
            // Metrics are set only for a non-null list, while the table list falls back to empty.
            it?.let { topicsWithMetricsValues ->
                topicMetrics.setBytesInOut(topicsWithMetricsValues)
                topicMetrics.setMessagesIn(topicsWithMetricsValues)
            }
            topicsForTableViews.setAll(it ?: emptyList())
        }
        stores.onChange {
            // The change carries the whole resulting set, so the table list is rebuilt in full
            // rather than patched.
            storesForTableViews.setAll(it.set)
        }
        updateDynamicProperties(instance)
    }

    companion object {
        fun fromInstance(instance: KafkaStreamsInstance, topicMetrics: TopicMetricsConsumer): KafkaStreamsFX =
            KafkaStreamsFX(instance, topicMetrics)
    }

    // Ordering uses only applicationId in String order, so two wrappers with the same id compare
    // as equal.
    override fun compareTo(other: KafkaStreamsFX): Int = compareValuesBy(this, other) { it.applicationId }

    // applicationId stays the value taken at construction and is not refreshed here.
    fun update(instance: KafkaStreamsInstance) {
        instanceProperty.value = instance
        updateDynamicProperties(instance)
    }

    private fun updateDynamicProperties(instance: KafkaStreamsInstance) {
        topicsInProperty.setAll(instance.onlySources.map { it.value })
        topicsInternalProperty.setAll(instance.internals.map { it.value })
        topicsIntermediateProperty.setAll(instance.intermediate.map { it.value })
        topicsOutProperty.setAll(instance.onlySinks.map { it.value })
        storesProperty.setAll(instance.stores)
        // With no state or no current topology value, these properties become null.
        rawTopologyProperty.value = instance.state?.currentTopology?.map { it.rawTopology }?.orNull()
        upProperty.value = instance.state?.up
        lastCheckedAtProperty.value = instance.state?.fetchedAt
    }
}
