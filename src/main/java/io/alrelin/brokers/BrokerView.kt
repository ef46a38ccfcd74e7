/*
 * Shows one Kafka broker in a TornadoFX fragment: its config entries, its log dirs flattened to
 * one row per replica, and counts of the partitions it hosts and how many are under-replicated.
 * load() starts three independent fetches: config in a coroutine, log dirs through runAsync, and
 * topic descriptions in a coroutine. Each fetch writes its result into observable properties, and
 * the two cards built in root receive the view to read them. The file-level filter properties are
 * shared by every BrokerView and feed shouldBeVisible.
 */
package io.alrelin.brokers

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.common.scala.features.BrokersConfigRead
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.fail
import io.alrelin.feature.FeatureController
import io.alrelin.metrics.MetricsController
import io.alrelin.models.ConfigEntry
import io.alrelin.models.ConfigSource
import io.alrelin.models.FlatLogDirInfo
import io.alrelin.models.LogDirInfo
import io.alrelin.models.Node
import io.alrelin.models.settings.AlrelinConfigJson
import io.alrelin.safeAlert
import io.alrelin.smartContains
import io.alrelin.views.components.RefreshableFragment
import io.alrelin.views.components.card
import javafx.beans.property.Property
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.value.ObservableValue
import javafx.collections.ObservableList
import javafx.scene.layout.VBox
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import tornadofx.asObservable
import tornadofx.booleanBinding
import tornadofx.fail
import tornadofx.success
import tornadofx.vbox

/**
 * Broker and topic config keys that hold boolean switches.
 */
val booleanProperties: List<String> = listOf(
    "auto.create.topics.enable",
    "broker.id.generation.enable",
    "unclean.leader.election.enable",
    "log.cleaner.enable",
    "log.message.downconversion.enable",
    "log.preallocate",
    "delete.topic.enable",
    "zookeeper.set.acl",
    "controlled.shutdown.enable",
    "auto.leader.rebalance.enable",
    "message.downconversion.enable",
    "preallocate"
)

/**
 * Top-level, so one search term and two filter flags are shared by all BrokerView instances. The
 * empty starting value lets every entry pass the name check in shouldBeVisible.
 */
internal val searchTerm = SimpleStringProperty("")
internal val hideReadOnly = SimpleBooleanProperty(false)
internal val showOverridesOnly = SimpleBooleanProperty(false)

// One entry per replica, across all log dirs
fun Map<String, LogDirInfo>.toFlat(): List<FlatLogDirInfo> = entries.flatMap { main ->
    main.value.replicaInfos.entries.map { replica ->
        FlatLogDirInfo(main.key, replica.key, replica.value, main.value.error)
    }
}

class BrokerView : RefreshableFragment(Cluster.Broker, "Broker"), CoroutineScope {
    /**
     * A SupervisorJob keeps a failure in one launched fetch from cancelling the others.
     */
    private val job: CompletableJob = SupervisorJob()
    internal val logger: Logger = LoggerFactory.getLogger(this.javaClass)
    private val handler = CoroutineExceptionHandler { _, throwable ->
        logger.error("Uncaught error in broker view coroutine", throwable)
    }
    /**
     * Dispatchers.JavaFx is the default, so each launch body starts on the FX thread. Property
     * writes inside it therefore need no extra hop.
     */
    override val coroutineContext: CoroutineContext = job + Dispatchers.JavaFx + CoroutineName("BrokerView") + handler

    val broker: Node by param()

    /**
     * "?" stays as the value until the topic fetch in load finishes.
     */
    internal val replicas = SimpleStringProperty("?")
    internal val urp = SimpleStringProperty("?")

    internal val kafkaAdminController by inject<KafkaAdminController>()
    internal val metricsController by inject<MetricsController>()
    internal val featureController by inject<FeatureController>()

    internal val configProperty = SimpleListProperty<ConfigEntry>()
    internal val flatLogDirsProperty = SimpleListProperty<FlatLogDirInfo>()
    internal val errorRetrievingLogDirs = SimpleBooleanProperty(false)

    /**
     * This is evaluated at construction and reads broker.host, so the broker param must already be
     * set when the view is created.
     */
    internal val arguments: ObservableValue<ObservableList<String>> = metricsController.brokerMetrics.inputArguments(broker.host)
    internal val hasDynamicSensitiveOverrides = SimpleBooleanProperty()

    /**
     * This is null when no cluster is selected. The size-column check in load compares with true,
     * so null skips the log-dir fetch.
     */
    internal val alrelinConfig: AlrelinConfigJson?
        get() = kafkaAdminController.selectedCluster?.alrelinConfig

    override val root = vbox(10) {
        card(BrokerCardLayout(this@BrokerView))
        card(BrokerViewCardBuilder(this@BrokerView))
    }

    override fun load(forceRefresh: Boolean) {
        // This is recomputed on every change to the config list, and a null list gives false. For
        // example, a sensitive entry from DYNAMIC_BROKER_CONFIG gives true, while a sensitive
        // DEFAULT_CONFIG entry does not. Calling bind again on a later load replaces the earlier
        // binding.
        hasDynamicSensitiveOverrides.bind(
            configProperty.booleanBinding { config ->
                config?.any { it.sensitive && (it.source == ConfigSource.DYNAMIC_BROKER_CONFIG || it.source == ConfigSource.DYNAMIC_TOPIC_CONFIG) }
                    ?: false
            })

        if (featureController.isFeatureActive(BrokersConfigRead.getInstance())) {
            launch {
                val kafkaAdmin = kafkaAdminController.kafkaAdmin
                // A null config becomes an empty list, so the table is cleared rather than left
                // stale.
                configProperty.value = kafkaAdmin.brokerConfig(broker.id.toString())
                    ?.entries?.sorted()
                    .orEmpty()
                    .asObservable()
            }
        }

        if (alrelinConfig?.showBrokerSizeColumn == true) {
            // The describe call runs off the FX thread, and success or fail runs back on it. On
            // failure the list is emptied and the error flag is set, so "no dirs" and "could not
            // fetch" stay distinguishable.
            runAsync { kafkaAdminController.kafkaAdmin.describeBrokerLogsDirs(broker.id) }
                .success {
                    flatLogDirsProperty.value = it.toFlat().sorted().asObservable()
                    errorRetrievingLogDirs.value = false
                }
                .fail {
                    log.warning("Could not get log dirs from ${broker.id}: ${it.message}")
                    flatLogDirsProperty.value = emptyList<FlatLogDirInfo>().asObservable()
                    errorRetrievingLogDirs.value = true
                }
        }

        launch {
            val topics = kafkaAdminController.kafkaAdmin.listTopics(true)
            val fullTopics = kafkaAdminController.kafkaAdmin.describeTopicsWithoutOffsets(topics.map { it.name })

            // load labels on the JavaFX thread
            withContext(Dispatchers.JavaFx) {
                // partitions hosted on this broker, and those of them that are under-replicated
                val partitions = fullTopics.flatMap { it.partitions }.filter { partition -> partition.replicas.any { it.id == broker.id } }
                // Counts only partitions whose replica list includes this broker. With replicas
                // [1,2], [2,3] and [1,3] on broker 1, the count is 2.
                replicas.value = partitions.size.toString()
                // A partition is counted when its ISR is smaller than its replica set. Three
                // replicas with an ISR of two counts as one.
                urp.value = partitions.count { it.isr.size < it.replicas.size }.toString()
            }
        }.fail {
            // Errors from the topic fetch are shown to the user through safeAlert.
            safeAlert("Error loading topics info", it)
        }
    }

    /**
     * All three checks must pass for an entry to show. An empty query matches any name, a
     * read-only entry is hidden while hideReadOnly is on, and a DEFAULT_CONFIG entry is hidden
     * while overridesOnly is on.
     */
    internal fun shouldBeVisible(query: Property<String>, hideReadOnly: Property<Boolean>, overridesOnly: Property<Boolean>, config: ConfigEntry) =
        (query.value.isEmpty() || config.name smartContains query.value) &&
                !(config.readonly && hideReadOnly.value) &&
                !(config.source == ConfigSource.DEFAULT_CONFIG && overridesOnly.value)
}
