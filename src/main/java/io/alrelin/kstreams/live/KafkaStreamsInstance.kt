/*
 * Derives an instance's state stores and the roles of its topics from the topology held in its
 * latest state. When the state is null or the topology is a Left, every derived list is empty.
 * Source and sink topics are collected across all subtopologies. Topics that are both read and
 * written are then split into cyclic, internal and intermediate, and these sets build the
 * source-only and sink-only lists.
 */
package io.alrelin.kstreams.live

import arrow.core.Either

import io.alrelin.kstreams.KStreamsHelper
import io.alrelin.kstreams.KafkaStreamsStore
import io.alrelin.kstreams.StateStoreType
import io.alrelin.kstreams.config.models.KafkaStreamsConfiguration
import io.alrelin.streams.StreamsTopology

data class KafkaStreamsInstance(
    val configuration: KafkaStreamsConfiguration,
    val state: KafkaStreamsInstanceState?
) {
    val applicationId: String = configuration.applicationId

    private val currentTopology = state?.currentTopology
    private val topologies = currentTopology?.map { it.subTopologies}
    /**
     * There is one entry per processor reference, so a store used by two processors is listed
     * twice before sorting.
     */
    val stores = topologies?.orNull()?.flatMap { stores(it) }?.sorted() ?: listOf()

    private val sources = topologies?.orNull()?.flatMap { it.sourceTopics() } ?: listOf()
    private val sinks = topologies?.orNull()?.flatMap { it.sinkTopics() } ?: listOf()

    /**
     * A shared topic counts as cyclic when the lowest id of a subtopology reading it is no greater
     * than the lowest id of one writing it. For example, if subtopology 0 reads it and subtopology
     * 2 writes it, 0 <= 2 makes it cyclic.
     */
    private val cyclicTopics = (sources intersect sinks).filter { isSourceBeforeSink(it) }
    // topics that act only as sources + cyclical topics
    val onlySources = (sources - sinks) + cyclicTopics
    // topics that act only as internal and intermediate topics
    val internals = (sources intersect sinks).filter { KStreamsHelper.unsafeIsInternal(it.value) }
    /**
     * Intermediate topics drop cyclic ones, while internals keeps every shared topic that
     * KStreamsHelper.unsafeIsInternal accepts.
     */
    val intermediate = (sources intersect sinks).filter { KStreamsHelper.unsafeIsInternal(it.value).not()} - cyclicTopics
    // topic that act only as sinks + cyclical topics
    val onlySinks = (sinks - intermediate - internals + cyclicTopics)

    private fun stores(topo: StreamsTopology.SubTopology): List<KafkaStreamsStore> {
        return topo.processors
            .flatMap { proc -> proc.stores }
            .map {
                // Stores from a subtopology flagged global become GLOBAL, and all others become
                // LOCAL.
                KafkaStreamsStore(
                    it.value, if(topo.global) StateStoreType.GLOBAL else StateStoreType.LOCAL
                )
            }
    }

    private fun isSourceBeforeSink(
        topic: StreamsTopology.Topic
    ): Boolean {
        // A null state or a Left topology makes every topic non-cyclic.
        if(topologies is Either.Right) {
            val topos = topologies.value
            val sourceIds = topos.filter {
                it.sourceTopics().contains(topic)
            }.map { it.id }

            val sinkIds = topos.filter {
                it.sinkTopics().contains(topic)
            }.map { it.id }

            // This guard keeps the !! on minOrNull below from meeting null.
            if (sourceIds.isEmpty() || sinkIds.isEmpty()) return false
            return sourceIds.minOrNull()!! <= sinkIds.minOrNull()!!
        }
        return false
    }
}
