package io.alrelin.kstreams.live

/**
 * Interface defining the operations to implement for the cache storing the [KafkaStreamsInstance]s
 */
interface KafkaStreamsInstancesRepository {

    /**
     * Store a KStreams instance
     */
    suspend fun create(instance: KafkaStreamsInstance): KafkaStreamsInstance

    /**
     * Get a KStreams instance
     */
    suspend fun get(applicationId: String): KafkaStreamsInstance?

    /**
     * List all the KStreams instances
     */
    suspend fun list(): List<KafkaStreamsInstance>

    /**
     * Delete a KStreams instance
     */
    suspend fun delete(applicationId: String)

    /**
     * Update a KStreams instance
     */
    suspend fun update(instance: KafkaStreamsInstance)

}
