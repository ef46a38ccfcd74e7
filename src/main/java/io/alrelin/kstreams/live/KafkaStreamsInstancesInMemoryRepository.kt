/*
 * Keeps KafkaStreamsInstance objects in a concurrent in-memory map keyed by each instance's
 * configuration application id. Every operation runs inside this class's own coroutine context,
 * built on Dispatchers.IO. Entries last only as long as this object.
 */
package io.alrelin.kstreams.live

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

/**
 * Implementation of [KafkaStreamsInstancesRepository] backed by a [MutableMap]
 */
internal class KafkaStreamsInstancesInMemoryRepository : KafkaStreamsInstancesRepository, CoroutineScope by CoroutineScope(Dispatchers.IO) {
    /**
     * ConcurrentHashMap lets coroutines on different IO threads read and write without extra
     * locking.
     */
    private val streams: MutableMap<String, KafkaStreamsInstance> = ConcurrentHashMap()

    override suspend fun create(instance: KafkaStreamsInstance): KafkaStreamsInstance = withContext(coroutineContext) {
        // An instance with an existing application id silently overwrites the old entry.
        streams[instance.configuration.applicationId] = instance
        instance
    }

    override suspend fun get(applicationId: String): KafkaStreamsInstance? = withContext(coroutineContext) {
        streams[applicationId]
    }

    override suspend fun list(): List<KafkaStreamsInstance> = withContext(coroutineContext) {
        // Copies the values, so later map changes don't alter the returned list.
        streams.values.toList()
    }

    override suspend fun delete(applicationId: String) = withContext(coroutineContext) {
        // Removing an unknown id does nothing.
        streams.remove(applicationId)
        Unit
    }

    override suspend fun update(instance: KafkaStreamsInstance) = withContext(coroutineContext) {
        // Unlike create, replace changes only an existing entry, so an unknown application id is
        // ignored.
        streams.replace(instance.configuration.applicationId, instance)
        Unit
    }
}
