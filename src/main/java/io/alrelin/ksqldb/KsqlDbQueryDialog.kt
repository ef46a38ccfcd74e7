/*
 * A dialog for writing a ksqlDB query, browsing the selected server's functions and watching the
 * query's rows stream into a table. The RUN QUERY button launches runQuery on the dialog's JavaFX
 * scope. runQuery resets the view, builds a flow from the selected service and collects it on
 * queryScope. Each row goes to a row handler, while updateUI runs at most once per 500 ms window.
 * updateUI drains newDataBuffer under lock and pushes the batch to dataInView and dataStatistics
 * through runLater. dynamicColumns and dataTab must be set before a query runs, and onUndock
 * cancels the running job and both scopes.
 */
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
import kotlinx.coroutines.flow.flow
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

/**
 * The dialog is itself a CoroutineScope on the JavaFX dispatcher, used for UI-side work such as
 * loading functions and starting queries. Query collection runs separately on queryScope.
 */
class KsqlDbQueryDialog(svc: KsqlDbService?, initialQuery: String = "") :
    TrackableFragment(Cluster.Ksqldb.Query.Configuration, "ksqlDB Query"),
    CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {

    internal val ksqlDbController by inject<KsqlDbController>()
    internal val logger = LoggerFactory.getLogger(this::class.java)

    /**
     * When no service is passed, the controller's first client is used. The value can still be
     * null, which runQuery turns into a failing flow.
     */
    internal val ksqlDbServiceSelected = SimpleObjectProperty<KsqlDbService>(svc ?: ksqlDbController.firstClient())
    internal val query = SimpleStringProperty(initialQuery)
    internal val running = SimpleBooleanProperty(false)
    /**
     * Set true on the first run and never reset in this class.
     */
    internal val runnedOnce = SimpleBooleanProperty(false)

    /**
     * Holds the Job returned by runQuery. It is cleared by cancelRunningJob, and onUndock cancels
     * it.
     */
    internal var runningJob: Job? = null
    /**
     * Has its own Job on the IO dispatcher, so query flows are collected off the FX thread and are
     * cancelled together when onUndock cancels this scope.
     */
    private val queryScope = CoroutineScope(Job() + Dispatchers.IO)

    /**
     * Rows wait here between UI flushes. updateUI reads and clears it only while holding lock.
     */
    internal val newDataBuffer = mutableListOf<KsqlQueryRow.TypedData>()
    /**
     * Bound to the results table, newest rows first, capped at MAX_RECORDS_IN_VIEW.
     */
    internal val dataInView = SimpleListProperty<Row>(FXCollections.observableArrayList())
    internal val dataStatistics = SimpleObjectProperty(KsqlDbQueryStatistics.empty)

    /** Starts from the auto.offset.reset set for the session of the selected server, else latest. */
    internal val autoOffsetResetProperty = SimpleStringProperty(ksqlDbServiceSelected.value?.getPropertyToggle("auto.offset.reset")?.value ?: "latest")

    internal val functionsSearchTerm = SimpleStringProperty()
    private val functionsProperty = SimpleListProperty<KsqlDbFunction>(FXCollections.observableArrayList())
    internal val functions = SortedFilteredList(functionsProperty).apply {
        // An empty search term lets every function through. Otherwise a function matches on its
        // name or its description.
        filterWhen(functionsSearchTerm) { q, config ->
            q.isEmpty() ||
                config.name.smartContains(q) ||
                config.description.smartContains(q)
        }
    }

    /**
     * Assigned while root is built. runQuery's onStart selects this tab when a query starts.
     */
    internal lateinit var dataTab: Tab

    /**
     * Not assigned in this class. It must be initialised before runQuery calls reset() on it, or
     * the lateinit access throws.
     */
    internal lateinit var dynamicColumns: DynamicTableViewColumnsService<Row>

    init {
        // Runs on the JavaFX dispatcher, so functionsProperty is filled on the FX thread. A Left
        // result or a null service leaves the list empty.
        launch {
            val res = ksqlDbServiceSelected.value?.showFunctions()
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
                // The table and its columns, one per column name of the query header.
                tableview(dataInView, QueryTableViewLambda(this@KsqlDbQueryDialog))
            }
        }

        bottom = HBox(
            5.0,
            kComponents.kFeedbackButton(Cluster.Ksqldb.Query.Configuration, this@KsqlDbQueryDialog),
            kComponents.kspacerH(),
            kComponents.klabel(KUnion.Obs(dataStatistics.stringBinding(op = RecordCountFormatter()))).apply {
                renderWhen(running)
            },
            kComponents.kbutton(KUnion.Raw("TO JSON"), KUnion.fa(FontAwesomeIcon.CLOUD_DOWNLOAD)) {
                // Joins each row's JSON with ", " inside "[ " and " ]", so two rows a and b give
                // "[ a, b ]".
                val json = dataInView.joinToString(", ", "[ ", " ]", transform = RowToJson())
                Clipboard.getSystemClipboard().setContent(ClipboardContent().apply { putString(json) })
            }.apply {
                // Shown only when the table holds at least one row.
                renderWhen(dataInView.sizeProperty().greaterThan(0))
            },
            kComponents.kbutton(KUnion.Raw("CLOSE"), op = CloseButtonHandler(this@KsqlDbQueryDialog)),
            kComponents.kbuttonMain(KUnion.Raw("RUN QUERY"), KUnion.fa(FontAwesomeIcon.PLAY), query.isNotEmpty().and(running.not())) {
                val currentQuery = query.value
                if (currentQuery != null) {
                    // auto.offset.reset is the only per-query property sent.
                    val config = mapOf("auto.offset.reset" to autoOffsetResetProperty.value)
                    logger.info("Running query $currentQuery with config $config")
                    // runQuery is a suspend function, so it is launched on the dialog's FX scope,
                    // and the Job it returns is kept for cancellation.
                    launch {
                        runningJob = runQuery(currentQuery, config)
                    }
                } else {
                    logger.warn("Tried to run null ksqldb query")
                }
            }.apply {
                // RUN QUERY and STOP swap places on the running flag.
                renderWhen(running.not())
            },
            kComponents.kbuttonMain(KUnion.Raw("STOP"), KUnion.fa(FontAwesomeIcon.STOP), running, CancelButtonHandler(this@KsqlDbQueryDialog)).apply {
                addClass(AlrelinStyles.warningButton)
                renderWhen(running)
            }
        ).apply {
            alignment = Pos.CENTER
            paddingTop = 10
        }
    }

    override fun onUndock() {
        // The query job is cancelled first, then queryScope, then the dialog's own scope, which
        // also stops any pending function load.
        runningJob?.apply {
            logger.info("Cancelling running query")
            cancel()
        }
        this@KsqlDbQueryDialog.queryScope.cancel()
        this@KsqlDbQueryDialog.cancel()
    }

    internal fun cancelRunningJob() {
        logger.info("Cancelling running query...")
        runningJob?.cancel()
        // Clearing the reference means a later onUndock finds no job to cancel again.
        runningJob = null
    }

    /**
     * Must run on the FX thread, because it writes UI-bound properties directly. It returns at
     * once with the collecting Job, without waiting for rows.
     */
    internal suspend fun runQuery(query: String, queryProperties: Map<String, String>): Job {
        running.value = true
        runnedOnce.value = true

        dataInView.clear()
        dataStatistics.value = KsqlDbQueryStatistics.empty
        dynamicColumns.reset()

        // With no service passed in and no first client in the controller, the flow fails, so the
        // error path below resets the running flag and tells the user.
        return (ksqlDbServiceSelected.value?.query(query, queryProperties) ?: flow { throw IllegalStateException("No ksqlDB server") })
            .onStart {
                logger.info("Query started: $query")
                runLater { dataTab.select() }
            }
            // Resets the running flag and flushes the rows still buffered when the query ends.
            .onCompletion(RunQueryCatchHandler(this))
            .catch { e ->
                runLater {
                    running.value = false
                    logger.warn("Cannot query", e)
                    error("Query error", "Cannot query server.")
                }
            }
            .onEach(RunQueryRowHandler(this)::handle).sample(500.toDuration(DurationUnit.MILLISECONDS))
            .onEach { updateUI() }
            .launchIn(queryScope)
    }

    /**
     * Guards newDataBuffer between the rows added by the flow and the drain in updateUI.
     */
    internal val lock = Any()

    // Flushes buffered rows into the view, newest first, keeping at most MAX_RECORDS_IN_VIEW rows
    internal fun updateUI() {
        // The copy and clear happen in one locked step, so rows added meanwhile land in the next
        // batch and none is lost or shown twice.
        val copyNewBuffer = synchronized(lock) {
            val copy = LinkedList(newDataBuffer)
            newDataBuffer.clear()
            copy
        }

        if (copyNewBuffer.isNotEmpty()) {
            // The batch is placed before the current rows. With 995 rows in view and a batch of
            // 10, concat holds 1005 rows, and the 5 oldest fall off at the cap.
            val concat = copyNewBuffer.map { it.data } + dataInView

            // concat is a fresh list, so this sublist is not a view of dataInView while setAll
            // replaces its contents.
            val newValues = concat.subList(0, min(MAX_RECORDS_IN_VIEW, concat.size))

            runLater {
                dataInView.setAll(newValues)

                // records is the previous total plus the rows in this batch, including rows later
                // cut from the view.
                dataStatistics.value = dataStatistics.value.add(copyNewBuffer.size)
            }
        }
    }

    /**
     * The query header arrived: its column names become the columns of the table, in their order.
     * Runs on the FX thread.
     */
    internal fun updateHeadersOnFx(row: KsqlQueryRow.Headers) {
        // LinkedHashSet drops repeated column names, keeping the first occurrence and the header
        // order.
        dynamicColumns.setAll(LinkedHashSet(row.headers))
    }

    companion object {
        /**
         * Caps the number of rows kept in dataInView.
         */
        private const val MAX_RECORDS_IN_VIEW = 1_000
    }
}
