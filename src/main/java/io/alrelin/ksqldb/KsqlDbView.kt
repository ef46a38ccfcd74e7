/*
 * Shows the ksqlDB collections, queries, services and types of the connected instances as tabs of
 * a refreshable card, and lets the user drop collections, terminate queries and open their
 * details. `load` starts one coroutine per list on the JavaFX dispatcher, and each coroutine fills
 * its own observable list. The tab builders bind tables to those lists, so a reload updates the
 * tables in place. Filter text properties narrow the sorted-filtered lists, and the selection
 * lists drive the bulk-action menus. Each bulk action awaits its controller call and then forces a
 * reload. Choosing a row swaps in a detail fragment through `Alrelin.history`.
 */
package io.alrelin.ksqldb

import arrow.core.Either
import io.alrelin.app.Alrelin
import io.alrelin.common.scala.features.KsqlCollectionsLimit
import io.alrelin.common.scala.features.KsqlLimit
import io.alrelin.common.scala.features.KsqlQueries
import io.alrelin.common.scala.features.KsqlQueriesPull
import io.alrelin.common.scala.features.KsqlQueriesPush
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.controllers.InfoBlocksController
import io.alrelin.feature.FeatureController
import io.alrelin.feature.upgradeToAvoidLimitMessage
import io.alrelin.filterOnProperty
import io.alrelin.kjavafx.kExtensions
import io.alrelin.onUserSelect
import io.alrelin.searchfield
import io.alrelin.sizeProperty
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.TableNotSelectableModel
import io.alrelin.views.components.BlockCard
import io.alrelin.views.components.RefreshableView
import io.alrelin.views.components.actions
import io.alrelin.views.components.blockCard
import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.property.ReadOnlyStringWrapper
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.FXCollections
import javafx.concurrent.Worker
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.TableColumn
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.web.WebView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import tornadofx.SortedFilteredList
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.checkbox
import tornadofx.confirm
import tornadofx.fixedWidth
import tornadofx.gt
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.item
import tornadofx.label
import tornadofx.menubutton
import tornadofx.minWidth
import tornadofx.onChange
import tornadofx.prefWidth
import tornadofx.separator
import tornadofx.sizeProperty
import tornadofx.spacer
import tornadofx.stringBinding
import tornadofx.tableview
import tornadofx.vgrow
import tornadofx.visibleWhen

/**
 * Acts as its own CoroutineScope, so every `launch` in the view, including those started from menu
 * actions, becomes a child of the single `Job` held in `coroutineContext`.
 */
class KsqlDbView: RefreshableView(Cluster.Ksqldb, "ksqlDB"), CoroutineScope {
    /**
     * `Dispatchers.JavaFx` runs coroutine bodies on the FX application thread, so the `setAll`
     * calls on table-bound lists are made there and need no hand-off.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.JavaFx + Job() + CoroutineName("ksqlDB")
    private val logger = LoggerFactory.getLogger(javaClass)
    private val infoBlocksController:InfoBlocksController by inject()
    internal val ksqlDbServersController:KsqlDbController by inject()
    internal val featureController:FeatureController by inject()
    private val queryStreamOrTableFilterValue = SimpleStringProperty("")
    /**
     * Matching is a smart substring test on the name or the topic; an empty filter keeps every item.
     */
    internal val filteredStreamOrTableQueries = SortedFilteredList<KsqlDbStreamOrTableFX>().apply {
        filterWhen(queryStreamOrTableFilterValue, FilteredStreamOrTableQueriesPredicate::invoke)
    }
    /**
     * A live sublist chosen by `SelectionStreamOrTableAccessor` and
     * `SelectionStreamOrTableIdentity`, taken from the backing `items` rather than the filtered
     * view, so a selected collection hidden by the filter still counts and is still dropped.
     */
    internal val selectionStreamOrTable = filteredStreamOrTableQueries.items.filterOnProperty(SelectionStreamOrTableAccessor, SelectionStreamOrTableIdentity)
    private val queryQueryFilterValue = SimpleStringProperty("")
    /**
     * Same scheme as the collections list: the query filter text re-evaluates
     * `FilteredQueryQueriesPredicate` against each query.
     */
    internal val filteredQueryQueries = SortedFilteredList<KsqlDbQueryFX>().apply {
        filterWhen(queryQueryFilterValue, FilteredQueryQueriesPredicate::invoke)
    }
    internal val selectionQuery = filteredQueryQueries.items.filterOnProperty(SelectionQueryAccessor, SelectionQueryIdentity)
    /**
     * Filled only by `load`; its emptiness is also the signal `load` uses to decide whether a
     * non-forced call can be skipped.
     */
    private val servers = SimpleListProperty<KsqlDbServerFX>(FXCollections.observableArrayList())
    internal val types = SimpleListProperty<FieldFX>(FXCollections.observableArrayList())
    internal val instancesCount = SimpleIntegerProperty(0)
    /**
     * Holds only the coroutines of the latest `load`, so the next call can cancel them before
     * starting its own.
     */
    private val jobs = mutableListOf<Job>()
    /**
     * Both limits are read once at construction; they size the info block and cap the collection
     * list.
     */
    private val instanceLimit = featureController.getLimit(KsqlLimit.getInstance())
    private val collectionLimit = featureController.getLimit(KsqlCollectionsLimit.getInstance())
    /**
     * These flags are captured once when the view is built, so changing a feature later does not
     * change them for this view.
     */
    internal val queriesEnabled: Boolean = featureController.isFeatureActive(KsqlQueries.getInstance())
    internal val pullEnabled: Boolean = featureController.isFeatureActive(KsqlQueriesPull.getInstance())
    internal val pushEnabled: Boolean = featureController.isFeatureActive(KsqlQueriesPush.getInstance())

    /**
     * Handles only the first `KsqlDbClientsFoundOnDifferentClusterIdEvent`: it forces a reload and
     * then unsubscribes, so later events of that type are ignored.
     */
    init {subscribe<KsqlDbClientsFoundOnDifferentClusterIdEvent> {load(true); unsubscribe()} }

    override val root: BlockCard = blockCard("KSQLDB", infoBlocksController.getKsqlDbInfo(instanceLimit, collectionLimit)) {
        actions {
            // Always passes `true`, so a refresh bypasses the early return in `load`.
            button("Refresh") { action { load(true) } }
            // Query and script actions, and the tabs of collections, queries, services and types
            BlockCardActionsBuilder(this@KsqlDbView, this@blockCard)(this)
        }
    }

    /**
     * Returns early only when not forced and services are already loaded. Example: if `allServers`
     * returned Left on the first load, `servers` stays empty, so a later `load(false)` reloads all
     * four lists again.
     */
    override fun load(forceRefresh: Boolean) {
        if (!forceRefresh && !servers.isEmpty())
            return
        // Set synchronously, before any coroutine starts, so the instance count is current even
        // while the lists are still loading.
        instancesCount.value = ksqlDbServersController.getInstancesCount()
        // Cancels the previous load's coroutines so a slow earlier fetch is stopped before the new
        // one begins.
        jobs.forEach { it.cancel() }
        jobs.clear()
        // The four launches run concurrently on the FX thread and interleave at suspension points,
        // so the lists may fill in any order.
        jobs += launch {
            infoBlocksController.ksqlDbInfoForceUpdate.set(true)
            filteredQueryQueries.items.setAll(ksqlDbServersController.queries())
        }
        jobs += launch {
            // The collection limit is applied to the loaded list before sorting by name, so it
            // trims the controller's order rather than the alphabetical one.
            filteredStreamOrTableQueries.items.setAll(collectionLimit.applyOn(
                ksqlDbServersController.loadCollectionsDetails(this)
            ).sortedBy { it.name })
        }
        jobs += launch {
            // On Left the failure is only logged and `servers` keeps its previous contents; on
            // Right the list is replaced wholesale.
            when(val res = ksqlDbServersController.allServers()) {
                is Either.Left -> logger.warn("Error fetching properties: ${res.value.message}")
                is Either.Right -> servers.setAll(res.value.map(KsqlDbServerFX.Companion::from))
            }
        }
        jobs += launch {
            when(val res = ksqlDbServersController.allTypes()) {
                is Either.Left -> logger.warn("Error fetching all types: ${res.value.message}")
                is Either.Right -> types.setAll(res.value.map { FieldFX.from(it, FieldLevelDepth.ROOT) })
            }
        }
    }

    /**
     * Builds the collections tab: a toolbar with the bulk-remove menu and the filter, a limit
     * notice, and the table.
     */
    internal fun streamsAndTables(): Node = VBox().apply {
        vgrow = Priority.ALWAYS
        hbox {
            minHeight = 30.0
            alignment = Pos.CENTER_RIGHT
            menubutton {
                // Shows, for example, "3 selected"; the menu button is hidden while the selection
                // is empty.
                textProperty().bind(selectionStreamOrTable.sizeProperty.stringBinding { "$it selected" })
                visibleWhen(selectionStreamOrTable.sizeProperty.gt(0))
                item("Remove selected items...") {
                    action {
                        confirm("Remove ${selectionStreamOrTable.size} selected items?") {
                            launch {
                                // `toSet()` snapshots the selection, so changes made while
                                // `dropAll` suspends do not alter what is dropped. The reload runs
                                // only after `dropAll` returns.
                                ksqlDbServersController.dropAll(selectionStreamOrTable.toSet())
                                load(true)
                            }
                        }
                    }
                }
            }
            spacer()
            searchfield(queryStreamOrTableFilterValue, "Filter by name...", filteredStreamOrTableQueries)
        }
        upgradeToAvoidLimitMessage(collectionLimit, "collections/tables")
        separator { vgrow = Priority.NEVER }
        tableview(filteredStreamOrTableQueries) {
            StreamsAndTablesTableConfig(this@KsqlDbView)(this)
            onUserSelect { gotoDetails(it) }
        }
    }
    private fun flowViz(): Node = WebView().apply {
        vgrow = Priority.ALWAYS
        hgrow = Priority.ALWAYS
        engine.load(GRAPHVIZ_HTML_TEMPLATE)
        engine.loadWorker.stateProperty().onChange { if (it == Worker.State.SUCCEEDED) updateView() }
    }
    /**
     * `flowToGraph` yields a pair whose two parts are spliced by their string form into one
     * `setTheData` call evaluated in the page's script engine.
     */
    internal fun WebView.updateView() {
        with(KsqlDbFlowViewer.flowToGraph(filteredStreamOrTableQueries)) {
            val method = "setTheData($first, $second);"
            engine.executeScript(method)
        }
    }
    /**
     * Builds the queries tab; row selection is disabled, and queries are chosen only through each
     * row's checkbox.
     */
    internal fun queries(): Node = VBox().apply {
        vgrow = Priority.ALWAYS
        hbox {
            minHeight = 30.0
            alignment = Pos.CENTER_RIGHT
            menubutton {
                textProperty().bind(selectionQuery.sizeProperty.stringBinding { "$it selected" })
                visibleWhen(selectionQuery.sizeProperty.gt(0))
                item("Terminate selected ksqlDB queries...") {
                    action {
                        confirm("Terminate ${selectionQuery.size} selected queries?") {
                            launch {
                                ksqlDbServersController.terminateAll(selectionQuery.toSet())
                                load(true)
                            }
                        }
                    }
                }
            }
            spacer()
            searchfield(queryQueryFilterValue, "Filter by name...", filteredQueryQueries)
        }
        separator { vgrow = Priority.NEVER }
        tableview(filteredQueryQueries) {
            selectionModel = TableNotSelectableModel(this)
            vgrow = Priority.ALWAYS
            // A very large preferred height lets the table take all the vertical space the VBox
            // gives it.
            prefHeight = 9999.9
            placeholder = label(filteredQueryQueries.items.sizeProperty.stringBinding { "No ksqlDB queries" })
            // Selection column: the header checkbox toggles every listed query
            columns.add(TableColumn<KsqlDbQueryFX, String>("").apply {
                addClass(AlrelinStyles.centerAlignedColumn)
                prefWidth(30)
                minWidth(30)
                graphic = hbox {
                    checkbox {
                        // Iterating the SortedFilteredList itself visits only the rows that pass
                        // the current filter, and each one is set to the header checkbox's new
                        // state.
                        action { filteredQueryQueries.forEach { query -> query.isSelectedProperty.value = isSelected } }
                    }
                }
                setCellValueFactory { ReadOnlyObjectWrapper(it.value.id) }
                // Cells are reused, so the checkbox is rebuilt for each row's item and bound both
                // ways to that query's isSelectedProperty.
                cellFactory = kExtensions.ktabletemplate(CellGraphicInit)
            })
            // Evaluated once when the table is built, so the Service column does not appear or
            // disappear on later reloads.
            if (ksqlDbServersController.hasMultipleInstances) {
                columns.add(TableColumn<KsqlDbQueryFX, String>("Service").apply {
                    addClass(AlrelinStyles.centerAlignedColumn)
                    prefWidth(100)
                    minWidth(100)
                    setCellValueFactory { ReadOnlyObjectWrapper(it.value.originService.name) }
                })
            }
            columns.addAll(listOf(
                TableColumn<KsqlDbQueryFX, String>("Query ID").apply {
                    addClass(AlrelinStyles.leftAlignedColumn)
                    prefWidth(400)
                    minWidth(100)
                    setCellValueFactory { ReadOnlyStringWrapper(it.value.id) }
                    // The id cell is rendered as a link by `LinkCellInit`, which is handed this
                    // view.
                    cellFactory = kExtensions.ktabletemplate(LinkCellInit(this@KsqlDbView))
                },
                TableColumn<KsqlDbQueryFX, List<String>>("Output Topic").apply {
                    addClass(AlrelinStyles.leftAlignedColumn)
                    prefWidth(400)
                    minWidth(100)
                    // Holds the query's whole list of sink topics; `QueryTopicLinksCell` renders
                    // that list for the row.
                    setCellValueFactory { ReadOnlyObjectWrapper(it.value.sinkKafkaTopics) }
                    cellFactory = kExtensions.ktabletemplate(QueryTopicLinksCell(this@KsqlDbView))
                },
                TableColumn<KsqlDbQueryFX, String>("State").apply {
                    addClass(AlrelinStyles.centerAlignedColumn)
                    prefWidth(150)
                    minWidth(100)
                    setCellValueFactory { ReadOnlyObjectWrapper(it.value.state.name) }
                },
                TableColumn<KsqlDbQueryFX, String>("").apply {
                    addClass(AlrelinStyles.leftAlignedColumn)
                    fixedWidth(40)
                    setCellValueFactory { ReadOnlyObjectWrapper(it.value.id) }
                    // An unlabeled fixed-width column whose cell, built by `QueryDetailsCell`,
                    // receives the query id.
                    cellFactory = kExtensions.ktabletemplate(QueryDetailsCell(this@KsqlDbView))
                }
            ))
        }
    }
    /**
     * Builds the services tab; its empty toolbar row keeps the same height as the toolbars of the
     * other tabs.
     */
    internal fun ksqlDbServices(): Node = VBox().apply {
        vgrow = Priority.ALWAYS
        hbox { minHeight = 30.0 }
        separator { vgrow = Priority.NEVER }
        tableview(servers) {
            KsqlDbServicesTableConfig(this@KsqlDbView)(this)
            onUserSelect { gotoServerDetails(it) }
        }
    }

    internal fun gotoServerDetails(fx: KsqlDbServerFX) {
        Alrelin.history.run {
            val params = mapOf(KsqlDbServerDetails::fx to fx)
            // Replaces the current view in the history with the server fragment, sharing this
            // view's scope so injected controllers are the same instances.
            replaceWithFragment<KsqlDbServerDetails>(params, this@KsqlDbView.scope)
        }
    }

    /**
     * The `when` covers both collection types without an else, so a new `KsqlDbCollectionType`
     * value would fail to compile here until it is handled.
     */
    internal fun gotoDetails(fx: KsqlDbStreamOrTableFX) = when (fx.type) {
        KsqlDbCollectionType.STREAM -> gotoStreamDetails(fx)
        KsqlDbCollectionType.TABLE -> gotoTableDetails(fx)
    }

    private fun gotoStreamDetails(fx: KsqlDbStreamOrTableFX) {
        Alrelin.history.run {
            val ksqlDbService = ksqlDbServersController.client(fx.originService)
            // `!!` requires that `client` finds a service for the collection's `originService`; if
            // none is found, the navigation throws.
            val params = mapOf(KsqlDbStreamDetails::svc to ksqlDbService!!, KsqlDbStreamDetails::fx to fx)
            replaceWithFragment<KsqlDbStreamDetails>(params, this@KsqlDbView.scope)
        }
    }

    private fun gotoTableDetails(fx: KsqlDbStreamOrTableFX) {
        Alrelin.history.run {
            val ksqlDbService = ksqlDbServersController.client(fx.originService)
            val params = mapOf(KsqlDbStreamDetails::svc to ksqlDbService!!, KsqlDbStreamDetails::fx to fx)
            replaceWithFragment<KsqlDbStreamDetails>(params, this@KsqlDbView.scope)
        }
    }

    internal fun gotoQueryDetails(fx: KsqlDbQueryFX) {
        Alrelin.history.run {
            val ksqlDbService = ksqlDbServersController.client(fx.originService)
            // The query's `originService` picks the client, so a query opens against the instance
            // it came from.
            val params = mapOf(KsqlDbQueryDetails::svc to ksqlDbService!!, KsqlDbQueryDetails::fx to fx)
            replaceWithFragment<KsqlDbQueryDetails>(params, this@KsqlDbView.scope)
        }
    }

    companion object {
        /**
         * The page's URL, loaded by URL so that its scripts next to it on the classpath resolve; if
         * /sankey.html is missing from the classpath, class initialization fails.
         */
        val GRAPHVIZ_HTML_TEMPLATE: String = KsqlDbView::class.java.getResource("/sankey.html")!!.toExternalForm()
        /**
         * Builds starter query text for the dialog. A null name leaves a `<stream>` or `<table>`
         * placeholder; otherwise the name is passed through `KsqlDbHelper.escape`. For example,
         * STREAM with a given name yields `SELECT * FROM` + the escaped name + `EMIT CHANGES;`.
         */
        fun openKsqlQuery(type: KsqlDbCollectionType, name: String?, svc: KsqlDbService?) {
            val queries = when (type) {
                KsqlDbCollectionType.STREAM -> if (name == null)
                          "SELECT * FROM <stream> EMIT CHANGES;"
                      else
                          "SELECT * FROM ${KsqlDbHelper.escape(name)} EMIT CHANGES;"
                // The table template offers two key lookups plus a commented-out push query, so
                // only the lookups run unless the user edits the text.
                KsqlDbCollectionType.TABLE -> if (name == null)
                      "-- Look for a specific key (lookup), this only works for materialized tables (GROUP BY):\n" +
                      "SELECT * FROM <table> WHERE ROWKEY = <rowkey>;\n" +
                      "SELECT * FROM <table> WHERE key IN (23, 34); -- ksqlDB 0.14\n" +
                      "\n" +
                      "-- It's also possible to listen to new changes in realtime:\n" +
                      "-- SELECT * FROM <table> EMIT CHANGES;\n"
                  else
                      "-- Look for a specific key (lookup), this only works for materialized tables (GROUP BY):\n" +
                      "SELECT * FROM ${KsqlDbHelper.escape(name)} WHERE ROWKEY = <rowkey>;\n" +
                      "SELECT * FROM ${KsqlDbHelper.escape(name)} WHERE key IN (23, 34); -- ksqlDB 0.14\n" +
                      "\n" +
                      "-- It's also possible to listen to new changes in realtime:\n" +
                      "-- SELECT * FROM ${KsqlDbHelper.escape(name)} EMIT CHANGES;\n"
            }
            // Opens the dialog without an owner window; `svc` is passed through as given, even
            // when null.
            KsqlDbQueryDialog(svc, queries).openWindow(owner = null)
        }
    }
}
