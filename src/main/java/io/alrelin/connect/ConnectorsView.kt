/*
 * Shows Kafka Connect connectors in a card and loads their data. One coroutine fills the summary
 * info blocks, and another fills a sorted, filtered connector list that a name filter narrows.
 * Both coroutines run on the JavaFX thread, so they can change observable lists and properties
 * directly. Top-level helpers choose an icon and a reference page from a connector class name, and
 * bind a label's text, colour and weight to a connector or task state. mainTable must be assigned
 * before load runs, because each load ends by refreshing it.
 */
package io.alrelin.connect

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.app.AlrelinUI
import io.alrelin.common.scala.features.KafkaconnectConnectorsLimit
import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.controllers.InfoBlocksController
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.feature.FeatureController
import io.alrelin.feature.Limit
import io.alrelin.filterOnProperty
import io.alrelin.retryIO
import io.alrelin.smartContains
import io.alrelin.sortAndRefresh
import io.alrelin.views.components.InfoBlock
import io.alrelin.views.components.RefreshableView
import io.alrelin.views.components.blockCard

import javafx.beans.property.Property
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleStringProperty
import javafx.event.EventTarget
import javafx.scene.control.TableView
import javafx.scene.image.ImageView

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch

import org.slf4j.Logger
import org.slf4j.LoggerFactory

import tornadofx.SortedFilteredList
import tornadofx.asObservable
import tornadofx.imageview
import tornadofx.stringBinding
import tornadofx.vbox
import io.alrelin.connect.models.ConnectorState
import io.alrelin.connect.models.TaskState
import javafx.beans.value.ObservableValue
import tornadofx.label
import tornadofx.objectBinding

class ConnectorsView : RefreshableView(Cluster.Connect, "Kafka Connect"), CoroutineScope {
    internal val logger: Logger = LoggerFactory.getLogger(javaClass)

    /**
     * As a SupervisorJob, a failing child coroutine does not cancel its siblings or the scope. The
     * handler below replaces all info blocks with a single "N/A" block labelled "ERROR" whenever a
     * child fails without its own handler.
     */
    private val job = SupervisorJob()
    private val handler = CoroutineExceptionHandler { _, _ ->
        connectorsInfo.setAll(
            InfoBlock(SimpleStringProperty("N/A"), "ERROR")
        )
    }

    /**
     * Because this uses Dispatchers.JavaFx, every coroutine launched from this view runs on the FX
     * application thread. UI collections can therefore be changed without Platform.runLater.
     */
    override val coroutineContext: CoroutineContext =
        Dispatchers.JavaFx + job + handler + CoroutineName("Connectors")

    /**
     * Each icon is loaded lazily, on the first call to imageOfConnector that needs it.
     */
    val gcpImage by lazy { resources.image("/gcp.png") }
    val pgImage by lazy { resources.image("/pg.png") }
    val elasticImage by lazy { resources.image("/elastic.png") }
    val s3Image by lazy { resources.image("/s3.png") }
    val datagenImage by lazy { resources.image("/confluent.png") }

    private val connectorsInfo = ArrayList<InfoBlock>().asObservable()
    internal val connectorsError = SimpleStringProperty()

    internal val kafkaAdminController: KafkaAdminController by inject()
    internal val connectController: ConnectController by inject()
    private val infoBlocksController: InfoBlocksController by inject()
    internal val featureController: FeatureController by inject()

    internal val connectorsFilterValue = SimpleStringProperty("")
    /**
     * The predicate is re-evaluated whenever connectorsFilterValue changes. An empty filter shows
     * every connector; otherwise a connector stays only if its name smartContains the filter text.
     */
    internal val filteredConnectors =  SortedFilteredList<ConnectorFX>().apply {
        filterWhen(connectorsFilterValue) { f, e ->
            f.isEmpty() || e.name.smartContains(f)
        }
    }
    /**
     * This is copied from connectController at the start of each load that is not skipped.
     */
    internal val instancesCount = SimpleIntegerProperty(0)

    /**
     * This must be set before load's second coroutine finishes, because sortAndRefresh is called
     * on it unconditionally.
     */
    lateinit var mainTable: TableView<*>

    val showTopics: Property<Boolean> = SimpleBooleanProperty(true).track(Cluster.Connect.Connectors, "show-topics")

    val selection = filteredConnectors.items.filterOnProperty(ConnectorsViewSelectionProp, ConnectorsViewSelectionIdentity)

    /**
     * This limit is passed to getConnectorsInfo when the info blocks are built.
     */
    internal val limit: Limit = featureController.getLimit(KafkaconnectConnectorsLimit.getInstance())

    /**
     * The forced reload bypasses load's non-empty guard, so it runs even if connectors are already
     * listed.
     */
    init {
        // reload once, as soon as instances are reported on a different cluster id
        subscribe<KCInstancesFoundOnDifferentClusterIdEvent> { load(forceRefresh = true); this.unsubscribe() }
    }

    override val root = vbox {
        blockCard(
            "CONNECTORS",
            connectorsInfo,
            connectorsError,
            op = ConnectorsViewCard(this@ConnectorsView)
        )
    }

    /**
     * Branches are tested in order and the first match wins. For example,
     * "com.google.x.ElasticsearchSink" gets the GCP icon, not the Elasticsearch one. The fallback
     * binds to the theme's db logo, or "/db.png" when the theme or its logos are null, so it
     * follows theme changes.
     */
    internal fun EventTarget.imageOfConnector(connectorClass: String): ImageView =
        when {
            connectorClass.startsWith("com.google") -> {
                imageview(gcpImage)
            }
            connectorClass.endsWith("DatagenConnector") -> {
                imageview(datagenImage)
            }
            connectorClass.contains("elasticsearch") -> {
                imageview(elasticImage)
            }
            connectorClass.contains("postgres") -> {
                imageview(pgImage)
            }
            connectorClass.contains("connect.s3") -> {
                imageview(s3Image)
            }
            else -> {
                AlrelinUI.theme.stringBinding { it?.logos?.db ?: "/db.png" }.let {
                    imageview(it)
                }
            }
        }

    /**
     * Unless forced, this does nothing once connectors are listed. The two coroutines run
     * independently, so a failure in one does not stop the other.
     */
    override fun load(forceRefresh: Boolean) {
        if (forceRefresh || this@ConnectorsView.filteredConnectors.isEmpty()) {
            instancesCount.value = connectController.instancesCount
            // A fresh SupervisorJob plus its own handler means info-block failures are handled by
            // ConnectorsViewLoadExceptionHandler, not by the scope-wide handler.
            launch(SupervisorJob() + ConnectorsViewLoadExceptionHandler(this@ConnectorsView)) {
                connectorsInfo.setAll(infoBlocksController.getConnectorsInfo(this, limit))
                // A successful load clears any earlier error text shown on the card.
                connectorsError.value = null
            }
            launch {
                try {
                    // The list is emptied before loading, so a reload replaces the entries rather
                    // than appending to them.
                    this@ConnectorsView.filteredConnectors.items.clear()
                    retryIO(
                        10,
                        name = "ConnectorsView",
                        logger = logger,
                    ) {
                        loadConnectors(this)
                    }
                    // The sort has its own try, so a sort failure is only logged and does not
                    // count as a failed load.
                    try {
                        filteredConnectors.items.sort()
                    } catch (exc: Exception) {
                        logger.warn("Error fetching connectors info: " + exc.message)
                    }
                } catch (exc: Exception) {
                    logger.warn("Error fetching connectors info: " + exc.message)
                }

                // This runs after both success and failure, so the table always shows whatever the
                // list currently holds.
                mainTable.sortAndRefresh()
            }
        }
    }
}

/**
 * A null or unlisted state gives null text and null style. The colour is darkest for RUNNING,
 * warning for FAILED, and info for everything else, including null. The colour binding also
 * depends on AlrelinUI.theme, so it recomputes when the theme changes. Every listed state except
 * RUNNING is shown in bold.
 */
fun EventTarget.labelWithConnectorState(prop: ObservableValue<ConnectorState?>) {
    label {
        textProperty().bind(prop.stringBinding {
            when (it) {
                ConnectorState.RUNNING -> "Running"
                ConnectorState.FAILED -> "Failed!"
                ConnectorState.PAUSED -> "Paused"
                ConnectorState.UNASSIGNED -> "Unassigned"
                ConnectorState.DESTROYED -> "Destroyed"
                else -> null
            }
        })
        textFillProperty().bind(prop.objectBinding(AlrelinUI.theme) {
            when (it) {
                ConnectorState.RUNNING -> AlrelinUI.theme.value.text.darkest
                ConnectorState.FAILED -> AlrelinUI.theme.value.text.warning
                else -> AlrelinUI.theme.value.text.info
            }
        })
        styleProperty().bind(prop.stringBinding {
            when (it) {
                ConnectorState.RUNNING -> "-fx-font-weight: normal"
                ConnectorState.FAILED -> "-fx-font-weight: bold"
                ConnectorState.PAUSED -> "-fx-font-weight: bold"
                ConnectorState.UNASSIGNED -> "-fx-font-weight: bold"
                ConnectorState.DESTROYED -> "-fx-font-weight: bold"
                else -> null
            }
        })
    }
}


/**
 * This matches the connector version, except that a null state gives an empty style string instead
 * of null. The style `when` lists five states plus null with no else, so it compiles only while
 * TaskState has exactly those five values; adding one requires a new branch here.
 */
fun EventTarget.labelWithTaskState(prop: ObservableValue<TaskState?>) {
    label {
        textProperty().bind(prop.stringBinding {
            when (it) {
                TaskState.RUNNING -> "Running"
                TaskState.FAILED -> "Failed!"
                TaskState.PAUSED -> "Paused"
                TaskState.UNASSIGNED -> "Unassigned"
                TaskState.DESTROYED -> "Destroyed"
                else -> null
            }
        })
        textFillProperty().bind(prop.objectBinding(AlrelinUI.theme) {
            when (it) {
                TaskState.RUNNING -> AlrelinUI.theme.value.text.darkest
                TaskState.FAILED -> AlrelinUI.theme.value.text.warning
                else -> AlrelinUI.theme.value.text.info
            }
        })
        styleProperty().bind(prop.stringBinding {
            when (it) {
                TaskState.RUNNING -> "-fx-font-weight: normal"
                TaskState.FAILED -> "-fx-font-weight: bold"
                TaskState.PAUSED -> "-fx-font-weight: bold"
                TaskState.UNASSIGNED -> "-fx-font-weight: bold"
                TaskState.DESTROYED -> "-fx-font-weight: bold"
                null -> ""
            }
        })
    }
}

/**
 * The function matches by substring, tests entries in order and returns the first hit, or null
 * when nothing matches. For example, "io.confluent.connect.s3.S3SinkConnector" matches the s3
 * entry only. The two jdbc entries differ by package prefix, so each maps to its own page.
 */
fun connectorUrlFromClass(className: String): String? =
    when {

        className.contains("io.confluent.kafka.connect.datagen") ->
            "https://www.confluent.io/hub/confluentinc/kafka-connect-datagen"

        className.contains("io.confluent.connect.elasticsearch") ->
            "https://www.confluent.io/hub/confluentinc/kafka-connect-elasticsearch"

        className.contains("io.confluent.connect.s3") ->
            "https://www.confluent.io/hub/confluentinc/kafka-connect-s3"

        className.contains("io.confluent.connect.gcs") ->
            "https://www.confluent.io/hub/confluentinc/kafka-connect-gcs"

        className.contains("io.confluent.connect.hdfs") ->
            "https://www.confluent.io/hub/confluentinc/kafka-connect-hdfs"

        className.contains("io.confluent.connect.activemq") ->
            "https://www.confluent.io/hub/confluentinc/kafka-connect-activemq"

        className.contains("io.confluent.connect.jms") ->
            "https://www.confluent.io/hub/confluentinc/kafka-connect-jms"

        className.contains("io.confluent.connect.ibm.mq") ->
            "https://www.confluent.io/hub/confluentinc/kafka-connect-ibmmq"

        className.contains("com.google.pubsub") ->
            "https://github.com/GoogleCloudPlatform/pubsub/tree/master/kafka-connector"

        className.contains("io.confluent.connect.jdbc") ->
            "https://www.confluent.io/hub/confluentinc/kafka-connect-jdbc"

        className.contains("io.debezium") ->
            "https://github.com/debezium/debezium/"

        className.contains("io.aiven.connect.jdbc") ->
            "https://github.com/aiven/aiven-kafka-connect-jdbc"

        className.contains("io.aiven.connect.gcs") ->
            "https://github.com/aiven/aiven-kafka-connect-gcs"

        className.contains("com.splunk.kafka.connect") ->
            "https://github.com/splunk/kafka-connect-splunk"

        else -> null
    }
