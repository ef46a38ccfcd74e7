/*
 * Keeps the latest realtime write metrics for each partition and each topic as JavaFX properties
 * that the UI can bind to. When the repository is created, it starts one coroutine on the Default
 * dispatcher that collects the provider's update flow. Each update is sent by type into one of two
 * concurrent maps. The UI gets properties through the two lookup methods, which create an Unknown
 * placeholder if no entry exists yet. Later updates change the same property instance on the
 * JavaFX thread, so existing bindings keep working. close() cancels the scope and stops the
 * collection.
 */
package io.alrelin.controllers

import io.alrelin.kafka.models.KTopic
import io.alrelin.repository.TopicRealtimeMetricsProvider
import io.alrelin.repository.models.KTopicPartition
import io.alrelin.repository.models.KTopicPartitionUpdate
import io.alrelin.repository.models.KTopicUpdate
import io.alrelin.repository.models.PartitionLastWrite
import io.alrelin.repository.models.TopicLastWrite
import java.io.Closeable
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import javafx.beans.property.Property
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.value.ObservableValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import tornadofx.runLater

/**
 * Realtime topic (partitions, and metrics) information collection.
 *
 * This repository allow UI component to access latest realtime metrics
 */
class TopicRepository(realtime: TopicRealtimeMetricsProvider): CoroutineScope by CoroutineScope(Dispatchers.Default), Closeable {
    internal val logger: Logger = LoggerFactory.getLogger(javaClass)

    /**
     * Entries are created either by a UI lookup or by the first update, and they are never
     * replaced or removed afterwards.
     */
    private val latestPartitionState= ConcurrentHashMap<KTopicPartition, Property<PartitionLastWrite>>()
    private val latestTopicState= ConcurrentHashMap<KTopic, Property<TopicLastWrite>>()

    init {
        launch {
            realtime.updates()
                .onStart { logger.info("Start realtime topic updates collection...") }
                .onCompletion {
                    // Normal completion or cancellation, such as from close(), is logged at info
                    // level; any other failure is logged as a warning together with its exception.
                    if (it == null || it is CancellationException) {
                        logger.info("Stop realtime topic updates collection")
                    } else {
                        logger.warn("Stop realtime topic updates collection", it)
                    }
                }
                .collect { u ->
                    when (u) {
                        is KTopicPartitionUpdate -> updateLastPartitionUpdate(u)
                        is KTopicUpdate -> updateLastTopicUpdate(u)
                    }
                }
        }
    }

    override fun close() {
        // Cancels the coroutine scope, which ends the collection started in init; the maps and
        // their last values stay in place.
        this.cancel()
    }

    /**
     * Bindable observable value of latest partition metrics
     */
    fun partitionLastWriteProperty(partition: KTopicPartition): ObservableValue<PartitionLastWrite> = latestPartitionState.computeIfAbsent(partition) { SimpleObjectProperty<PartitionLastWrite>(PartitionLastWrite.Companion.Unknown) }

    /**
     * Bindable observable value of latest topic metrics
     */
    fun topicLastWriteProperty(topic: KTopic): ObservableValue<TopicLastWrite> = latestTopicState.computeIfAbsent(topic) { SimpleObjectProperty<TopicLastWrite>(TopicLastWrite.Companion.Unknown) }

    internal fun updateLastPartitionUpdate(update: KTopicPartitionUpdate) {
        // The map entry is found through update.topic.
        latestPartitionState.compute(update.topic) { _, current ->
            if (current == null) {
                // A newly created property cannot have any listeners yet, so it is given its value
                // directly instead of through runLater.
                SimpleObjectProperty(update.partitionLastWrite)
            }
            else {
                // An existing property may already be bound by the UI, so the change is posted to
                // the JavaFX thread and happens after compute returns.
                runLater {
                    current.value = update.partitionLastWrite
                }
                current
            }
        }
    }

    /**
     * Returns the stored property; the !! is needed only for the nullable type, because both
     * branches of the lambda return a property.
     */
    internal suspend fun updateLastTopicUpdate(update: KTopicUpdate): Property<TopicLastWrite> = coroutineScope {
        latestTopicState.compute(update.topic) { _, current ->
            if (current == null) {
                SimpleObjectProperty(update.topicLastWrite)
            }
            else {
                runLater {
                    current.value = update.topicLastWrite
                }
                current
            }
        }!!
    }
}
