package io.alrelin.ksqldb

import arrow.core.Either
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.safeAlert
import io.alrelin.safeConfirm
import io.alrelin.views.HistoryGoBackAfterDelete
import javafx.scene.control.TabPane
import javafx.scene.control.ToggleGroup
import io.alrelin.enableCopy
import io.alrelin.feature.FeatureController
import io.alrelin.feature.linkToTopic
import io.alrelin.kjavafx.kExtensions.bold
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.components.RefreshableFragment
import io.alrelin.views.components.card
import javafx.concurrent.Worker
import javafx.scene.Node
import javafx.scene.control.Tooltip
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.web.WebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import tornadofx.add
import tornadofx.addClass
import tornadofx.gridpane
import tornadofx.hgrow
import tornadofx.label
import tornadofx.objectBinding
import tornadofx.onChange
import tornadofx.plusAssign
import tornadofx.row
import tornadofx.vbox
import tornadofx.vgrow
import kotlin.text.Charsets

class KsqlDbStreamDetails : RefreshableFragment(Cluster.Ksqldb.Stream, "ksqlDB STREAM"), CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {

    private val ksqlDbController : KsqlDbController by inject()
    internal val featureController : FeatureController by inject()

    val svc : KsqlDbService by param()
    val fx : KsqlDbStreamOrTableFX by param()
    /**
     * Read at construction, so fx must already be passed as a param when the fragment is built.
     */
    internal val type = fx.type

    private val kafkaAdminController: KafkaAdminController by inject()

    /** Whether the ksqlDB API of this collection's server answered when its details were loaded. */
    internal val isKsqlApiEnabled: Boolean get() = !fx.loadingError

    /** The fields and queries toggles share one group: one of the two views shows at a time. */
    internal val presenterToggle = ToggleGroup()

    /** The auto.offset.reset toggles (earliest, latest) share one group: one value at a time. */
    internal val autoOffsetResetToggle = ToggleGroup()

    /** The default content of the page body: the fields, KSQL, statistics and errors tabs. */
    internal val centerContent: Node by lazy { TabPane().apply { DetailsTabPane(this@KsqlDbStreamDetails) } }

    /**
     * The page body whose centre the card's fields and queries toggles switch (the fields tabs
     * first), with the ksqlDB API of the collection's server and the Schema Registry of the
     * cluster, if it has one.
     */
    internal val common: KsqlDbStreamDetailsPane by lazy {
        KsqlDbStreamDetailsPane(
            fx,
            svc,
            kafkaAdminController.selectedCluster?.schemaRegistry?.raw()?.takeUnless { it.url.isNullOrBlank() }
        ).apply { center = centerContent }
    }

    /** Drops this stream or table from its server once the user confirms, then goes back. */
    internal fun removeEntity() {
        safeConfirm("Remove ${type.name}", "Are you sure you want to delete the following ${type.name}: ${fx.name}?") {
            launch {
                val r = when (type) {
                    KsqlDbCollectionType.STREAM -> svc.dropStreams(listOf(fx.name))
                    KsqlDbCollectionType.TABLE -> svc.dropTables(listOf(fx.name))
                }
                when (r) {
                    is Either.Left -> safeAlert("Error removing ${type.name}", r.value)
                    is Either.Right -> when (val b = r.value) {
                        is Either.Left -> safeAlert("ksqlDb error removing ${type.name}: ${b.value.message} (${b.value.errorCode})")
                        is Either.Right -> fire(HistoryGoBackAfterDelete)
                    }
                }
            }
        }
    }

    override val root: VBox = vbox(spacing = 10) {
        card {
            vbox {

                // header
                label(fx.name) {
                    addClass(AlrelinStyles.cardHeader)
                    enableCopy(fx.name)
                    if (fx.loadingError) {
                        addClass(AlrelinStyles.warning)
                        text += "  -  Error loading data from server"
                    }
                }

                gridpane {
                    // key format row
                    row {
                        label("Key Format: ").bold()
                        // A null format shows "-" instead of an empty cell.
                        label(fx.keyFormat?.name ?: "-")
                    }
                    // value format row
                    row {
                        label("Value Format: ").bold()
                        label(fx.valueFormat?.name ?: "-")
                    }
                    // topic
                    row {
                        label("Topic: ").bold()
                        this += featureController.linkToTopic(fx.topic)
                    }
                    // read queries count, with each query id on its own line in the tooltip
                    row {
                        label("Read Queries: ").bold()
                        label(fx.readQueriesProperty.sizeProperty()) {
                            tooltipProperty().bind(fx.readQueriesProperty.objectBinding {
                                // An empty or null list binds a null tooltip, so no empty popup
                                // shows on hover.
                                if ((it?.size ?: 0) > 0) {
                                    Tooltip(it?.map { query -> query.id }?.joinToString("\n"))
                                } else {
                                    // no tooltip
                                    null
                                }
                            })
                        }
                    }
                }

            }
        }

        // the collection's actions (auto.offset.reset, remove, fields/queries) and its page body
        card(KsqlDbStreamDetailsCard(this@KsqlDbStreamDetails))
        add(common)

        card {
            add(flowViz())
        }

    }

    override fun load(forceRefresh : Boolean) {
        // load if first time, or if 'refresh' clicked
        if (forceRefresh || !fx.detailsLoaded.value) {
            // Runs on the JavaFx dispatcher from this fragment's own scope, so the UI is touched
            // on the FX thread; a refresh while a load is running starts a second load.
            launch {
                ksqlDbController.loadDetails(fx)
            }
        }
    }

    // graph of the data flow, drawn once the page is ready and redrawn whenever details get loaded
    private fun flowViz(): Node = WebView().apply {
        vgrow = Priority.ALWAYS
        hgrow = Priority.ALWAYS
        engine.load(GRAPHVIZ_HTML_TEMPLATE)
        // load is asynchronous, so the graph cannot be drawn until the load worker reports
        // SUCCEEDED.
        engine.loadWorker.stateProperty().onChange {
            if (it == Worker.State.SUCCEEDED) {
                if (fx.detailsLoaded.value) {
                    updateView()
                }
                // Registered only after the page reaches SUCCEEDED, so setTheData is never called
                // before the template's script exists; the earlier check covers details that were
                // already loaded before the listener was attached.
                fx.detailsLoaded.onChange { updateView() }
            }
        }
    }

    private fun WebView.updateView() {
        // Only this one stream is passed, so the graph shows its flow alone; the two values are
        // spliced straight into the script call as text.
        val (x, y) = KsqlDbFlowViewer.flowToGraph(listOf(fx))
        engine.executeScript("setTheData($x, $y);")
    }

    companion object {
        /**
         * The page's URL, loaded by URL so that its scripts next to it on the classpath resolve;
         * shared by every details view.
         */
        val GRAPHVIZ_HTML_TEMPLATE: String = KsqlDbView::class.java.getResource("/graphviz.html")!!.toExternalForm()
    }

}
