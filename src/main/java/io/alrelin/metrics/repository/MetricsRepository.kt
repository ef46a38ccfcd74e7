/*
 * Subscribes to a metrics provider's update stream on an IO coroutine as soon as it is
 * constructed, and republishes each snapshot as nine JavaFX object properties keyed by broker or
 * topic name. Every field of a snapshot is converted with asKotlin and assigned inside a single
 * runLater block, so listeners on the JavaFX thread see the whole snapshot change in one go. The
 * repository is its own coroutine scope, so close cancels the collection.
 */
package io.alrelin.metrics.repository

import io.alrelin.interop.asKotlin
import io.alrelin.metrics.provider.IMetricsProvider
import io.alrelin.metrics.provider.impl.NoopMetricsProvider
import javafx.beans.property.SimpleObjectProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import tornadofx.runLater
import java.io.Closeable
import java.util.concurrent.CancellationException

class MetricsRepository(
    realtime: IMetricsProvider
) :
    CoroutineScope by CoroutineScope(Dispatchers.IO), Closeable {

    private val logger: Logger = LoggerFactory.getLogger(javaClass)

    /**
     * Each property starts as an empty map, so bound views have a value before the first snapshot
     * arrives.
     */
    val uptimePerBrokerProperty = SimpleObjectProperty<Map<String, Long>>(emptyMap())
    val inputArgumentsPerBrokerProperty = SimpleObjectProperty<Map<String, List<String>>>(emptyMap())
    val versionPerBrokerProperty = SimpleObjectProperty<Map<String, String>>(emptyMap())
    val urpPerBrokerProperty = SimpleObjectProperty<Map<String, Int>>(emptyMap())
    val bytesInPerTopicProperty = SimpleObjectProperty<Map<String, Double>>(emptyMap())
    val bytesOutPerTopicProperty = SimpleObjectProperty<Map<String, Double>>(emptyMap())
    val bytesInPerBrokerProperty = SimpleObjectProperty<Map<String, Double>>(emptyMap())
    val bytesOutPerBrokerProperty = SimpleObjectProperty<Map<String, Double>>(emptyMap())
    val messagesInPerTopicProperty = SimpleObjectProperty<Map<String, Double>>(emptyMap())

    init {
        // Collection starts during construction, so the properties may begin changing as soon as
        // the object exists; the loop runs until the flow completes or the scope is cancelled.
        launch(Dispatchers.IO) {
            realtime.updates()
                .onStart {
                    logger.info("Start metrics collection...")
                }
                .onCompletion { cause ->
                    when (cause != null && cause !is CancellationException) {
                        true -> logger.warn("Stop metrics collection", cause)
                        false -> logger.info("Stop metrics collection")
                    }
                }
                .collect { metrics ->
                    // Properties are bound to the UI, so they are updated on the JavaFX thread
                    runLater {
                        uptimePerBrokerProperty.value = metrics.uptime().asKotlin()
                        // Each broker's argument list is converted as well as the outer map.
                        inputArgumentsPerBrokerProperty.value = metrics.inputArguments().asKotlin().mapValues { it.value.asKotlin() }
                        versionPerBrokerProperty.value = metrics.version().asKotlin()
                        urpPerBrokerProperty.value = metrics.urp().asKotlin()
                        bytesInPerTopicProperty.value = metrics.topicBytesIn().asKotlin()
                        bytesOutPerTopicProperty.value = metrics.topicBytesOut().asKotlin()
                        bytesInPerBrokerProperty.value = metrics.brokerBytesIn().asKotlin()
                        bytesOutPerBrokerProperty.value = metrics.brokerBytesOut().asKotlin()
                        messagesInPerTopicProperty.value = metrics.topicMessagesIn().asKotlin()
                    }
                }
        }
    }

    override fun close() {
        // Cancelling the delegated scope stops the collector, but runLater blocks already queued
        // may still apply one last snapshot.
        this.cancel()
    }

    companion object {
        fun noop(): MetricsRepository = MetricsRepository(NoopMetricsProvider)
    }
}
