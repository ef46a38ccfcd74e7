/*
 * Builds the detail view for one ksqlDB server and refreshes its custom types and functions from
 * the server. A header card shows the server's version and a link to the server, next to a CREATE
 * TYPE button that only shows up through feature gating. A tab pane below it holds searchable
 * configuration properties, a custom types tab and a searchable functions list. All the data comes
 * from the KsqlDbServerFX passed in as a parameter. load launches two coroutines that call fx.svc
 * and replace the contents of fx.types and fx.functions.
 */
package io.alrelin.ksqldb

import arrow.core.Either
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.Links
import io.alrelin.common.scala.features.Feature
import io.alrelin.common.scala.features.KsqlQueries
import io.alrelin.common.scala.features.KsqlQueriesMetadata
import io.alrelin.feature.FeatureController
import io.alrelin.feature.featureAware
import io.alrelin.fixedSpacer
import io.alrelin.hyperlinkUrl
import io.alrelin.kjavafx.kExtensions.bold
import io.alrelin.searchfield
import io.alrelin.smartContains
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.TableNotSelectableModel
import io.alrelin.views.components.RefreshableFragment
import io.alrelin.views.components.card
import javafx.beans.property.SimpleStringProperty
import javafx.geometry.Pos
import javafx.scene.control.Tab
import javafx.scene.control.TabPane
import javafx.scene.layout.ColumnConstraints
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.util.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import tornadofx.SortedFilteredList
import tornadofx.action
import tornadofx.addClass
import tornadofx.asObservable
import tornadofx.button
import tornadofx.controlsfx.popover
import tornadofx.gridpane
import tornadofx.hbox
import tornadofx.hyperlink
import tornadofx.label
import tornadofx.onHover
import tornadofx.paddingAll
import tornadofx.prefWidth
import tornadofx.px
import tornadofx.readonlyColumn
import tornadofx.row
import tornadofx.rowItem
import tornadofx.select
import tornadofx.spacer
import tornadofx.style
import tornadofx.tab
import tornadofx.tabpane
import tornadofx.tableview
import tornadofx.tooltip
import tornadofx.useMaxWidth
import tornadofx.vbox
import tornadofx.vgrow

/**
 * The scope delegates to a CoroutineScope on Dispatchers.JavaFx, so coroutines launched in load
 * run on the JavaFX application thread and can change observable lists that are bound to the UI.
 */
class KsqlDbServerDetails: RefreshableFragment(Cluster.Ksqldb.Server, "ksqlDB Server"), CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {
    /**
     * This must be supplied when the fragment is created, because the field initializers below and
     * the root builder read it during construction.
     */
    val fx: KsqlDbServerFX by param()
    private val featureController: FeatureController by inject(scope)

    /** ksqlDB Server properties */
    private val serverPropertiesSearchTerm = SimpleStringProperty()
    /**
     * The filter re-runs whenever the search term changes. An empty term keeps every property, and
     * any other term keeps rows whose name or value matches through smartContains.
     */
    private val serverProperties = SortedFilteredList(fx.serverProperties.asObservable()).apply {
        filterWhen(serverPropertiesSearchTerm) { q, config -> q.isEmpty() || config.name.smartContains(q) || config.value.smartContains(q) }
    }

    /** ksqlDB functions */
    private val functionsSearchTerm = SimpleStringProperty()
    /**
     * This works like the property filter, but it matches a function's name or description.
     */
    private val functions = SortedFilteredList(fx.functionsProperty).apply {
        filterWhen(functionsSearchTerm) { q, config -> q.isEmpty() || config.name.smartContains(q) || config.description.smartContains(q) }
    }


    /**
     * This is assigned while root is being built, and it is only read from the CREATE TYPE action,
     * which runs after construction has finished.
     */
    private lateinit var tabTypes: Tab

    override val root = vbox(10) {
        card {
            center = vbox {
                alignment = Pos.CENTER_LEFT
                label("KSQLDB ${fx.serviceId}") {
                    addClass(AlrelinStyles.cardHeader)
                }
                spacer().style {
                    minHeight = 15.px
                }
                gridpane {
                    vgap = 5.0
                    hgap = 10.0
                    val column1 = ColumnConstraints()
                    val column2 = ColumnConstraints()

                    // Only the label column gets a minimum width of 200, which keeps the values
                    // lined up. The second column sizes freely.
                    column1.minWidth = 200.0

                    columnConstraints.addAll(column1, column2)

                    row {
                        label("Version: ").bold()
                        label(fx.version)
                    }
                    row {
                        label("Server: ").bold()
                        hyperlinkUrl(url = fx.server, analytics = Links.Ksqldb.Server)
                    }
                }
            }
            right = vbox(5) {
                alignment = Pos.TOP_RIGHT
                // The button box is wrapped by featureAware, with KsqlQueries as the main feature
                // and KsqlQueriesMetadata in the extra array, so whether it shows depends on
                // featureController.
                featureAware(KsqlQueries.getInstance(), arrayOf<Feature>(KsqlQueriesMetadata.getInstance()), featureController = featureController) {
                    vbox(spacing = 5) {
                        button("CREATE TYPE") {
                            useMaxWidth = true
                            action {
                                // After a type is created, the callback first switches to the
                                // types tab and then forces a reload, so the new type shows up in
                                // the tab the user is looking at.
                                KsqlDbCreateTypeDialog(fx.svc) {
                                    tabTypes.select()
                                    load(forceRefresh = true)
                                }.openModal()
                            }
                        }
                    }
                }.apply {
                    alignment = Pos.TOP_RIGHT
                }
            }
        }
        card {
            // This very large preferred height makes the tab card ask for as much vertical room as
            // the root vbox can give it.
            prefHeight = 9999.9
            prefHeight = 9999.9
            center = tabpane {
                tabClosingPolicy = TabPane.TabClosingPolicy.UNAVAILABLE
                tab("Configuration") {
                    vgrow = Priority.ALWAYS
                    vbox {
                        vgrow = Priority.ALWAYS
                        hbox(10, alignment = Pos.CENTER) {
                            spacer()
                            searchfield(serverPropertiesSearchTerm, "Search a property...", serverProperties)
                        }
                        fixedSpacer(10.0)
                        tableview(serverProperties) {
                            selectionModel = TableNotSelectableModel(this)
                            vgrow = Priority.ALWAYS
                            readonlyColumn("Property", KsqlDbServerPropertyFX::name) {
                                addClass(AlrelinStyles.leftAlignedColumn)
                                prefWidth(500)
                                cellFormat {
                                    // A property with null or empty documentation shows as a plain
                                    // label. A property with documentation shows as a hyperlink
                                    // that opens a popover on hover.
                                    graphic = if (rowItem.documentation.isNullOrEmpty()) {
                                        label(it)
                                    } else {
                                        hyperlink(it) {
                                            val p1 = popover {
                                                addClass(AlrelinStyles.popover)
                                                // The elvis fallback is needed because
                                                // rowItem.documentation is read again here, so the
                                                // earlier null check does not smart-cast it.
                                                val doc = rowItem.documentation ?: ""
                                                label(doc) {
                                                    maxWidth = 400.0
                                                    isWrapText = true
                                                    paddingAll = 5
                                                }
                                            }
                                            // The popover opens when the pointer enters the link
                                            // and closes with zero delay when it leaves, so there
                                            // is only ever one popover per hovered cell.
                                            onHover {
                                                if (it) {
                                                    p1.show(this)
                                                } else {
                                                    p1.hide(Duration.ZERO)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            readonlyColumn("Value", KsqlDbServerPropertyFX::value) {
                                addClass(AlrelinStyles.leftAlignedColumn)
                                prefWidth(500)
                                cellFormat {
                                    graphic = HBox(5.0).apply {
                                        alignment = Pos.CENTER_LEFT
                                        // The badge appears only for names that start with "ksql."
                                        // but not "ksql.streams", and only when isDefault is
                                        // false. For example, a non-default "ksql.foo" gets the
                                        // badge, while "ksql.streams.foo" never does.
                                        if (rowItem.name.startsWith("ksql.") && !rowItem.name.startsWith("ksql.streams") && !rowItem.isDefault) {
                                            label("O") {
                                                addClass(AlrelinStyles.badge)
                                                tooltip("Not the default value")
                                            }
                                        }
                                        label(it)
                                    }
                                }
                            }
                        }
                    }
                }
                val msg = "Create custom types and use them in your KSQL statements."
                // makeTypesTab is an extension from the KsqlDbUI object, which is why it is called
                // inside with(). Its refresh lambda forces a reload. The returned tab is stored in
                // tabTypes and added here, which places it between Configuration and Functions.
                tabTypes = with(KsqlDbUI) {
                    this@KsqlDbServerDetails.makeTypesTab(this@KsqlDbServerDetails, fx.svc, fx.types, msg) {
                        load(forceRefresh = true)
                    }
                }.also {
                    tabs.add(it)
                }
                tab("Functions") {
                    vgrow = Priority.ALWAYS
                    vbox {
                        vgrow = Priority.ALWAYS
                        hbox(10, alignment = Pos.CENTER) {
                            spacer()
                            searchfield(functionsSearchTerm, "Search a function...", functions)
                        }
                        fixedSpacer(10.0)
                        // The functions view uses the filtered list, so typing in the search field
                        // above narrows it.
                        with(KsqlDbUI) { functionsList(functions) }
                    }
                }
            }
        }
    }

    /**
     * The two requests are launched independently, so either list may update first. A Left result
     * is ignored and leaves that list as it was.
     */
    override fun load(forceRefresh: Boolean) {
        launch {
            val res = fx.svc.showTypes()
            if (res is Either.Right) {
                // Each returned type is converted to a FieldFX at ROOT depth, and setAll replaces
                // the whole list in one change.
                fx.types.setAll(res.value.types.map { FieldFX.from(it, FieldLevelDepth.ROOT) })
            }
        }

        launch {
            val res = fx.svc.showFunctions()
            if (res is Either.Right) {
                // The function results are written to fx.functions with setAll, which replaces the
                // previous entries rather than adding to them.
                fx.functions.setAll(res.value)
            }
        }
    }
}
