/*
 * Suspending store of Kafka Streams configurations, keyed by applicationId, that can create, fetch
 * one, list all, delete and update them.
 */
package io.alrelin.kstreams.config

import io.alrelin.kstreams.config.models.KafkaStreamsConfiguration

interface KafkaStreamsConfigRepository {
    suspend fun create(instance: KafkaStreamsConfiguration): KafkaStreamsConfiguration?

    suspend fun get(applicationId: String): KafkaStreamsConfiguration?

    suspend fun list(): List<KafkaStreamsConfiguration>

    suspend fun delete(applicationId: String)

    suspend fun update(config: KafkaStreamsConfiguration)
}
