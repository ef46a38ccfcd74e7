/*
 * Keeps an observable JavaFX list of Kafka Streams entries in step with the config and instance
 * repositories, and re-reads URL-sourced topologies in an endless loop. Construction publishes the
 * list size on the event bus on every change, then, on the IO scope, builds one instance per
 * stored configuration, registers it, adds it to the list and starts polling. The create,
 * updateInPlace and remove methods each write both repositories before changing the list inside a
 * javafx block.
 */
package io.alrelin.kstreams

import arrow.core.Either
import arrow.core.flatMap
import arrow.core.left
import arrow.core.right
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.http.SafeHttpClient
import io.alrelin.javafx
import io.alrelin.kstreams.config.KafkaStreamsConfigRepository
import io.alrelin.kstreams.config.models.KafkaStreamsTopologyConfiguration
import io.alrelin.kstreams.live.KafkaStreamsInstance
import io.alrelin.kstreams.live.KafkaStreamsInstanceState
import io.alrelin.kstreams.live.KafkaStreamsInstancesRepository
import io.alrelin.metrics.MetricsController
import io.alrelin.streams.StreamsTopology
import io.alrelin.views.ClusterNumber
import io.alrelin.views.ClusterNumberType
import javafx.beans.property.SimpleListProperty
import javafx.collections.FXCollections
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tornadofx.FX
import tornadofx.asObservable

class KafkaStreamsFXService(
    private val kafkaAdmin: KafkaAdminController,
    private val metricsController: MetricsController,
    private val configRepo: KafkaStreamsConfigRepository,
    private val instancesRepo: KafkaStreamsInstancesRepository
) : CoroutineScope by CoroutineScope(Dispatchers.IO) {

    /**
     * Backing list; readOnlyList wraps it as unmodifiable, while observableList hands out this
     * same mutable list.
     */
    internal val list = SimpleListProperty(ArrayList<KafkaStreamsFX>().asObservable())

    /**
     * Throws at construction when no cluster is selected; the polling loop reads its refresh
     * interval from this cluster on every pass.
     */
    private val cluster = kafkaAdmin.selectedCluster!!

    init {
        // The list is still empty here, so the first event carries a count of zero.
        FX.eventbus.fire(ClusterNumber(ClusterNumberType.KAFKA_STREAMS, list.size))
        list.addListener { changeEvent: ListChangeListener.Change<out KafkaStreamsFX> ->
            FX.eventbus.fire(ClusterNumber(ClusterNumberType.KAFKA_STREAMS, changeEvent.list.size))
        }

        // Because the polling loop never returns, this coroutine keeps running until the scope is
        // cancelled.
        launch {
            // Static topologies get an initial state built from their stored topology; URL ones
            // start with a null state until the first fetch.
            configRepo.list().map { kstreamConfig ->
                val state = when (val topo = kstreamConfig.topologyConfiguration) {
                    is KafkaStreamsTopologyConfiguration.Url -> null
                    is KafkaStreamsTopologyConfiguration.Static ->
                        KafkaStreamsInstanceState.createFromStatic(StreamsTopology.Topology(topo.topology))
                }

                KafkaStreamsInstance(kstreamConfig, state)
            }.also { list ->
                list.forEach { instancesRepo.create(it) }
                val fx = list.map { KafkaStreamsFX.fromInstance(it, metricsController.topicMetrics) }
                javafx { this@KafkaStreamsFXService.list.addAll(fx) }
            }
            // Started only after the initial entries are added, so the first pass already sees
            // them.
            regularlyFetchKafkaStreamsByUrl()
        }
    }

    fun readOnlyList(): ObservableList<KafkaStreamsFX> =
        FXCollections.unmodifiableObservableList(list)

    fun observableList(): ObservableList<KafkaStreamsFX> = list

    private suspend fun regularlyFetchKafkaStreamsByUrl() {
        withContext(coroutineContext) {
            while (true) {
                // The list is copied once per pass, all fetches run concurrently and are awaited
                // in order, and results are matched back by applicationId, so an entry removed
                // meanwhile is skipped. Static entries come back unchanged but are still written
                // to both repositories.
                javafx { list.toList() }.map { async { fetchCurrentState(it.instance) } }.map { it.await() }.forEach { updatedInstance ->
                    javafx { findFxById(updatedInstance.applicationId) }?.let { existingFx ->
                        updateInPlace(existingFx, updatedInstance)
                    }
                }
                // refresh interval never goes below one second
                delay(cluster.kafkaStreamsConfig.refreshTopologyIntervalMs.coerceAtLeast(1000).toLong())
            }
        }
    }

    /**
     * Returns the first entry with that id, or null.
     */
    private fun findFxById(applicationId: String) = list.find { it.applicationId == applicationId }

    /**
     * Order is config repository, instance repository, then list.
     */
    suspend fun create(kStreamInstance: KafkaStreamsInstance): KafkaStreamsFX {
        configRepo.create(kStreamInstance.configuration)
        instancesRepo.create(kStreamInstance)
        return kStreamInstance.let { instance -> KafkaStreamsFX.fromInstance(instance, metricsController.topicMetrics) }
            .also { fx -> javafx { list.add(fx) } }
    }

    private suspend fun updateInPlace(
        existing: KafkaStreamsFX,
        updated: KafkaStreamsInstance
    ) {
        configRepo.update(updated.configuration)
        instancesRepo.update(updated)
        javafx { existing.update(updated) }
    }

    /**
     * Repositories are cleared by applicationId, while the list removes this exact entry.
     */
    suspend fun remove(instance: KafkaStreamsFX) {
        configRepo.delete(instance.applicationId)
        instancesRepo.delete(instance.applicationId)
        javafx { list.remove(instance) }
    }

    /**
     * A topology is built only when the HTTP call returns Right; a Left is passed through as is.
     */
    suspend fun fetchTopology(url: String): Either<Throwable, StreamsTopology.Topology> = withContext(coroutineContext) {
        SafeHttpClient.get(url).flatMap { json ->
            StreamsTopology.Topology(json).right()
        }
    }

    /**
     * Only URL configurations trigger a fetch; Static ones return the input instance.
     */
    private suspend fun fetchCurrentState(instance: KafkaStreamsInstance): KafkaStreamsInstance {
        val topo = instance.configuration.topologyConfiguration
        val res = when (topo) {
            is KafkaStreamsTopologyConfiguration.Url -> fetchTopology(topo.url)
            is KafkaStreamsTopologyConfiguration.Static -> return instance
        }
        // On success the existing state is updated, or a new one is created when the state is
        // null, both with the flag true.
        val instanceState = res.flatMap { topo ->
            val state = instance.state?.update(topo.right(), true) ?: KafkaStreamsInstanceState.create(topo.right(), true)
            instance.copy(state = state).right()
        }
        // On failure the previous state is replaced by one built from the error with the flag
        // false.
        return instanceState.fold({
            instance.copy(state = KafkaStreamsInstanceState.create(it.left(), false))
        }, { it })
    }
}
