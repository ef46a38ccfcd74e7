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
import tornadofx.inject
import tornadofx.readonlyColumn
import tornadofx.stringBinding
import tornadofx.subscribe
import tornadofx.tableview
import tornadofx.vbox

class ConnectorsView : RefreshableView(Cluster.Connect, "Kafka Connect"), CoroutineScope {
    private val logger: Logger = LoggerFactory.getLogger(javaClass)

    private val job = SupervisorJob()
    /**
     * Any coroutine failure without its own handler replaces the info blocks with a single ERROR
     * block instead of leaving stale figures.
     */
    private val handler = CoroutineExceptionHandler { _, _ ->
        connectorsInfo.setAll(
            InfoBlock("ERROR", "N/A", "#FFFFFF")
        )
    }

    /**
     * Dispatchers.JavaFx keeps every launched block on the UI thread, so the observable lists and
     * properties can be changed directly; the SupervisorJob stops one failed child from cancelling
     * the others.
     */
    override val coroutineContext: CoroutineContext =
        Dispatchers.JavaFx + job + handler + CoroutineName("Connectors")

    val gcpImage by lazy { resources.image("/gcp.png") }
    val pgImage by lazy { resources.image("/pg.png") }
    val elasticImage by lazy { resources.image("/elastic.png") }
    val s3Image by lazy { resources.image("/s3.png") }
    val datagenImage by lazy { resources.image("/confluent.png") }

    private val connectorsInfo = ArrayList<InfoBlock>().asObservable()
    private val connectorsError = SimpleStringProperty()

    private val kafkaAdminController: KafkaAdminController by inject()
    private val connectController: ConnectController by inject()
    private val infoBlocksController: InfoBlocksController by inject()
    private val featureController: FeatureController by inject()

    private val connectorsFilterValue = SimpleStringProperty("")
    private val filteredConnectors =  SortedFilteredList<ConnectorFX>().apply {
        filterWhen(connectorsFilterValue) { f, e ->
            f.isEmpty() || e.name.smartContains(f)
        }
    }
    private val instancesCount = SimpleIntegerProperty(0)

    lateinit var mainTable: TableView<*>

    val showTopics: Property<Boolean> = SimpleBooleanProperty(true).track(Cluster.Connect.Connectors, "show-topics")

    /**
     * Tracks the rows whose selected property is true.
     */
    val selection = filteredConnectors.items.filterOnProperty(ConnectorFX::selected) { it.value }

    private val limit: Limit = featureController.getLimit(KafkaconnectConnectorsLimit.getInstance())

    init {
        // reload once, as soon as instances are reported on a different cluster id
        subscribe<KCInstancesFoundOnDifferentClusterIdEvent> { load(forceRefresh = true); this.unsubscribe() }
    }

    override val root = vbox {
        blockCard(
            "CONNECTORS",
            connectorsInfo,
            connectorsError
        ) {
            mainTable = tableview(filteredConnectors) {
                readonlyColumn("Name", ConnectorFX::name)
            }
        }
    }

    /**
     * Checks run in order and the first match wins; any class not matched gets the theme's db
     * logo, or /db.png when the theme gives none.
     */
    private fun EventTarget.imageOfConnector(connectorClass: String): ImageView =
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

    override fun load(forceRefresh: Boolean) {
        // Fetches only on an explicit refresh or while the list is still empty, so revisiting the
        // view keeps the rows already loaded.
        if (forceRefresh || this@ConnectorsView.filteredConnectors.isEmpty()) {
            instancesCount.value = connectController.getInstancesCount()
            // This launch has its own SupervisorJob and handler, so a failure fetching the info
            // blocks shows up as the card's error text and never cancels the view's job or the
            // connector list load.
            launch(SupervisorJob() + CoroutineExceptionHandler { _, exc ->
                connectorsError.value = exc.message
            }) {
                connectorsInfo.setAll(infoBlocksController.getConnectorsInfo(this, limit))
                // Clears any error left by an earlier failed load once the info blocks arrive.
                connectorsError.value = null
            }
            launch {
                try {
                    // The list is emptied once before the retries, so a retry after a partial pass
                    // can add connectors that were already added.
                    this@ConnectorsView.filteredConnectors.items.clear()
                    retryIO<Unit>(
                        10,
                        name = "ConnectorsView",
                        logger = logger,
                    ) {
                        // A null client or null result ends the attempt with nothing added and no
                        // retry.
                        connectController.kafkaConnect.get()?.restClient?.getListOfConnectors()
                            ?.forEach {
                                // A connector that fails to convert is left out alone, so one bad
                                // entry does not trigger a retry of the whole list.
                                try {
                                    this@ConnectorsView.filteredConnectors.items.add(
                                        it.toConnectorFX()
                                    )
                                } catch (exc: Exception) {
                                    // skip connectors that can't be converted
                                }
                            }
                    }
                    // A sort failure is caught separately so the connectors already added stay in
                    // the table.
                    try {
                        filteredConnectors.items.sort()
                    } catch (exc: Exception) {
                        logger.warn("Error fetching connectors info: " + exc.message)
                    }
                } catch (exc: Exception) {
                    logger.warn("Error fetching connectors info: " + exc.message)
                }

                // Runs after both success and failure, so the table is re-sorted and redrawn even
                // when it stays empty.
                sortAndRefresh(mainTable)
            }
        }
    }
}
