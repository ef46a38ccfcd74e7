package io.alrelin.ksqldb

import arrow.core.Either
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents
import io.alrelin.ksqldb.model.KsqlDbFunction
import io.alrelin.renderWhen
import io.alrelin.smartContains
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.clients.DynamicTableViewColumnsService
import io.confluent.ksql.api.client.Row
import java.util.LinkedList
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.FXCollections
import javafx.geometry.Pos
import javafx.scene.control.Tab
import javafx.scene.input.Clipboard
import javafx.scene.input.ClipboardContent
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import tornadofx.SortedFilteredList
import tornadofx.addClass
import tornadofx.cellFormat
import tornadofx.error
import tornadofx.listview
import tornadofx.paddingAll
import tornadofx.paddingTop
import tornadofx.runLater
import tornadofx.select
import tornadofx.stringBinding
import tornadofx.tab
import tornadofx.tableview
import tornadofx.tabpane
import tornadofx.textarea
import tornadofx.textfield
import tornadofx.vbox
import kotlin.math.min
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class KsqlDbQueryDialog(svc: KsqlDbService?, initialQuery: String = "") :
    TrackableFragment(Cluster.Ksqldb.Query.Configuration, "ksqlDB Query"),
    CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {

    private val ksqlDbController by inject<KsqlDbController>()
    private val logger = LoggerFactory.getLogger(this::class.java)

    /**
     * With no service given, the controller's first client is used, which may be null.
     */
    private val ksqlDbServiceSelected = SimpleObjectProperty(svc ?: ksqlDbController.firstClient())
    private val query = SimpleStringProperty(initialQuery)
    private val running = SimpleBooleanProperty(false)
    private val runnedOnce = SimpleBooleanProperty(false)

    private var runningJob: Job? = null
    private val queryScope = CoroutineScope(Job() + Dispatchers.IO)

    private val newDataBuffer = mutableListOf<KsqlQueryRow.TypedData>()
    private val dataInView = SimpleListProperty<Row>(FXCollections.observableArrayList())
    private val dataStatistics = SimpleObjectProperty(KsqlDbQueryStatistics.empty)

    private val autoOffsetResetProperty = SimpleStringProperty("latest")

    private val functionsSearchTerm = SimpleStringProperty()
    private val functionsProperty = SimpleListProperty<KsqlDbFunction>(FXCollections.observableArrayList())
    private val functions = SortedFilteredList(functionsProperty).apply {
        // An empty search term shows every function. Otherwise a function matches on its name or
        // its description.
        filterWhen(functionsSearchTerm) { q, config ->
            q.isEmpty() ||
                smartContains(config.name, q) ||
                smartContains(config.description, q)
        }
    }

    private lateinit var dataTab: Tab

    private lateinit var dynamicColumns: DynamicTableViewColumnsService<Row>

    init {
        launch {
            val res = ksqlDbServiceSelected.value?.showFunctions()
            // A Left result is ignored, so the Functions tab stays empty when the lookup fails.
            if (res is Either.Right) {
                functionsProperty.setAll(res.value)
            }
        }
    }

    override val root = BorderPane().apply {
        addClass(AlrelinStyles.card)
        paddingAll = 10
        prefWidth = 1000.0
        prefHeight = 700.0

        center = tabpane {
            tab("Query") {
                isClosable = false
                textarea(query)
            }
            tab("Functions") {
                isClosable = false
                vbox {
                    textfield(functionsSearchTerm)
                    listview(functions) {
                        cellFormat { text = it.name }
                    }
                }
            }
            dataTab = tab("Results") {
                isClosable = false
                tableview(dataInView) {
                    dynamicColumns = DynamicTableViewColumnsService(this)
                }
            }
        }

        bottom = HBox(
            5.0,
            kComponents.kFeedbackButton(Cluster.Ksqldb.Query.Configuration, this@KsqlDbQueryDialog),
            kComponents.kspacerH(),
            kComponents.klabel(KUnion.Obs(dataStatistics.stringBinding { it?.toString() ?: "" })).apply {
                renderWhen(running)
            },
            kComponents.kbutton(KUnion.Raw("TO JSON"), KUnion.fa(FontAwesomeIcon.CLOUD_DOWNLOAD)) {
                setOnAction {
                    // The shown rows, newest first, are written as one JSON array and copied to
                    // the clipboard.
                    val json = dataInView.joinToString(", ", "[ ", " ]") { it.asObject().toJsonString() }
                    Clipboard.getSystemClipboard().setContent(ClipboardContent().apply { putString(json) })
                }
            }.apply {
                // The export button is shown only while the table holds rows.
                renderWhen(dataInView.sizeProperty().greaterThan(0))
            },
            kComponents.kbutton(KUnion.Raw("CLOSE")) {
                setOnAction { close() }
            },
            kComponents.kbuttonMain(KUnion.Raw("RUN QUERY"), KUnion.fa(FontAwesomeIcon.PLAY), query.isNotEmpty().and(running.not())) {
                setOnAction {
                    val currentQuery = query.value
                    if (currentQuery != null) {
                        // auto.offset.reset starts as "latest", so only records produced after the
                        // query starts are returned.
                        val config = mapOf("auto.offset.reset" to autoOffsetResetProperty.value)
                        logger.info("Running query $currentQuery with config $config")
                        // runQuery suspends only to build the job. The collection itself runs in
                        // queryScope, and the returned Job is kept so STOP can cancel it.
                        launch {
                            runningJob = runQuery(currentQuery, config)
                        }
                    } else {
                        logger.warn("Tried to run null ksqldb query")
                    }
                }
            }.apply {
                renderWhen(running.not())
            },
            kComponents.kbuttonMain(KUnion.Raw("STOP"), KUnion.fa(FontAwesomeIcon.STOP), running) {
                setOnAction { cancelRunningJob() }
            }.apply {
                addClass(AlrelinStyles.warningButton)
                renderWhen(running)
            }
        ).apply {
            alignment = Pos.CENTER
            paddingTop = 10
        }
    }

    override fun onUndock() {
        runningJob?.apply {
            logger.info("Cancelling running query")
            cancel()
        }
        // Cancels the IO scope of any query still collecting, then the dialog's FX scope with its
        // pending launches, so nothing keeps running after the dialog closes.
        this@KsqlDbQueryDialog.queryScope.cancel()
        this@KsqlDbQueryDialog.cancel()
    }

    private fun cancelRunningJob() {
        logger.info("Cancelling running query...")
        runningJob?.cancel()
        // Cleared so a later cancel or undock does not act on a finished job.
        runningJob = null
    }

    private suspend fun runQuery(query: String, queryProperties: Map<String, String>): Job {
        // These resets run on the FX thread through the dialog's own scope before the flow is
        // launched on queryScope.
        running.value = true
        runnedOnce.value = true

        dataInView.clear()
        dataStatistics.value = KsqlDbQueryStatistics.empty
        dynamicColumns.reset()

        // Throws if no service was passed in and the controller had no first client.
        return ksqlDbServiceSelected.value!!.query(query, queryProperties)
            .onStart {
                logger.info("Query started: $query")
                // onStart runs on queryScope's IO thread, so the tab switch is posted to the FX
                // thread.
                runLater { dataTab.select() }
            }
            .onCompletion {
                runLater {
                    running.value = false
                    logger.info("Query run completed!")
                }
            }
            .catch { e ->
                runLater {
                    running.value = false
                    logger.warn("Cannot query", e)
                    error("Query error", "Cannot query server.")
                }
            }
            .onEach { row ->
                when (row) {
                    is KsqlQueryRow.TypedData -> synchronized(lock) {
                        newDataBuffer.add(row)
                    }
                }
            }.sample(500.toDuration(DurationUnit.MILLISECONDS))
            .onEach { updateUI() }
            .launchIn(queryScope)
    }

    /**
     * Guards newDataBuffer, which the query flow fills on IO threads while updateUI drains it.
     */
    private val lock = Any()

    // Flushes buffered rows into the view, newest first, keeping at most MAX_RECORDS_IN_VIEW rows
    private fun updateUI() {
        // Take the buffered rows and empty the buffer in one locked step. Rows that arrive on the
        // IO thread during the swap go into the next batch instead of being lost or counted twice.
        val copyNewBuffer = synchronized(lock) {
            val copy = LinkedList(newDataBuffer)
            newDataBuffer.clear()
            copy
        }

        if (copyNewBuffer.isNotEmpty()) {
            // New rows go in front of the rows already shown. For example, 300 new rows plus 900
            // shown rows gives 1200, which is cut to MAX_RECORDS_IN_VIEW (1000) so the 200 oldest
            // are dropped.
            val concat = copyNewBuffer.map { it.data } + dataInView

            val newValues = concat.subList(0, min(MAX_RECORDS_IN_VIEW, concat.size))

            // This runs on the IO dispatcher of queryScope, so every change to JavaFX properties
            // and the table is posted to the FX thread.
            runLater {
                dataInView.setAll(newValues)

                dynamicColumns.insertColumns(newValues)

                // fetchedMessages is the previous total plus the rows in this batch, including
                // rows later cut from the view.
                dataStatistics.value = dataStatistics.value
                    .copy(fetchedMessages = dataStatistics.value.statistics.totalMessage + copyNewBuffer.size)
            }
        }
    }

    companion object {
        private const val MAX_RECORDS_IN_VIEW = 1_000
    }
}
