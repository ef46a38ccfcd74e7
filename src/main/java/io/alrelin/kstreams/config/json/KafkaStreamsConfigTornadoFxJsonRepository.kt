/*
 * Keeps one cluster's Kafka Streams configurations as a single JSON string in the TornadoFX app
 * config. Every operation loads the whole collection with getAll and edits it in memory. Changes
 * are written back in full through saveAll, which also saves the config. Each public call runs
 * inside withContext using the repository's own coroutine context.
 */
package io.alrelin.kstreams.config.json

import io.alrelin.config.ConfigurationExtension
import io.alrelin.kstreams.config.KafkaStreamsConfigRepository
import io.alrelin.kstreams.config.models.KafkaStreamsConfiguration
import io.alrelin.kstreams.config.models.KafkaStreamsConfigurations
import io.alrelin.models.ClusterConfigurationJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tornadofx.App

internal class KafkaStreamsConfigTornadoFxJsonRepository(
    val app: App,
    val cluster: ClusterConfigurationJson
) : KafkaStreamsConfigRepository,
    CoroutineScope by CoroutineScope(Dispatchers.IO) {
    /**
     * Per-cluster key; for example, internalId "c1" gives "kafka.streams.c1", so clusters never
     * share a list.
     */
    private val configPath = "kafka.streams.${cluster.internalId}"

    override suspend fun create(instance: KafkaStreamsConfiguration): KafkaStreamsConfiguration? = withContext(coroutineContext) {
        // Appends without looking for an existing applicationId; update is the path that replaces
        // a match.
        val allConfigs =
            getAll().add(instance)

        saveAll(allConfigs)

        instance
    }

    override suspend fun get(applicationId: String): KafkaStreamsConfiguration? = withContext(coroutineContext) {
        getAll().streams.find { it.applicationId == applicationId }
    }

    override suspend fun list(): List<KafkaStreamsConfiguration> = withContext(coroutineContext) {
        getAll().streams
    }

    /**
     * Does nothing when get finds no config with this id; otherwise it removes that entry and
     * saves.
     */
    override suspend fun delete(applicationId: String): Unit = withContext(coroutineContext) {
        get(applicationId)?.let { config ->
            val allConfigs =
                getAll().remove(
                    config
                )

            saveAll(allConfigs)
        }
    }

    override suspend fun update(config: KafkaStreamsConfiguration): Unit = withContext(coroutineContext) {
        val allConfigs = getAll()
        val old = allConfigs.streams.find { it.applicationId == config.applicationId }

        // With no match, update falls back to create's append. Otherwise it removes the old entry,
        // adds the new one, and saves once.
        if (old == null) {
            create(config)
        } else {
            val removedOld =
                allConfigs.remove(
                    old
                )
            val combined =
                removedOld.add(
                    config
                )
            saveAll(combined)
        }
    }

    private fun getAll(): KafkaStreamsConfigurations {
        return app.config.jsonObject(configPath)?.let {
            // When the key exists, its JSON object is loaded into a fresh
            // KafkaStreamsConfigurationsJson and unwrapped with raw(). A missing key yields an
            // empty collection.
            KafkaStreamsConfigurationsJson::class.java.newInstance().apply { updateModel(it) }
        }?.raw() ?: KafkaStreamsConfigurations(emptyList())
    }

    private fun saveAll(configs: KafkaStreamsConfigurations) {
        app.config[configPath] = KafkaStreamsConfigurationsJson(configs).toJSON().toString()
        // Saves the whole app.config after the key has been replaced.
        ConfigurationExtension.atomicSave(app.config)
    }
}
