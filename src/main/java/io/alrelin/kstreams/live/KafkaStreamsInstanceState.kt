/*
 * Holds an immutable snapshot of an instance's topology fetch result and up flag, stamped with the
 * local time it was built. The constructor is private, so every snapshot comes from create,
 * createFromStatic or update.
 */
package io.alrelin.kstreams.live

import arrow.core.Either
import arrow.core.right

import io.alrelin.streams.StreamsTopology

import java.time.LocalDateTime

class KafkaStreamsInstanceState private constructor(
    val currentTopology: Either<Throwable, StreamsTopology.Topology>,
    val up: Boolean,
    val fetchedAt: LocalDateTime
) {
    /**
     * This returns a new snapshot with a fresh timestamp and never reads or changes this one's
     * fields.
     */
    fun update(
        currentTopology: Either<Throwable, StreamsTopology.Topology>,
        up: Boolean,
    ) =
        KafkaStreamsInstanceState(currentTopology, up, LocalDateTime.now())

    companion object {
        // A static topology is wrapped as a Right and marked up.
        fun createFromStatic(
            topology: StreamsTopology.Topology
        ) = KafkaStreamsInstanceState.create(topology.right(), true)

        fun create(
            currentTopology: Either<Throwable, StreamsTopology.Topology>,
            up: Boolean,
        ) =
            KafkaStreamsInstanceState(currentTopology, up, LocalDateTime.now())
    }
}
