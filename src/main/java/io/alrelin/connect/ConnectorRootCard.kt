/*
 * Fills a BorderPane with a tab pane whose Tasks and Topics tabs are built by separate configurers
 * and whose Configuration tab shows a searchable table of the connector's config entries. The
 * table reads a SortedFilteredList made from the config list's current value. A change listener on
 * the list property and a filter bound to a search-term property keep it current, and the button
 * bar above the table receives both.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorConfigEntry
import io.alrelin.smartContains
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.TableNotSelectableModel
import javafx.beans.property.SimpleStringProperty
import javafx.scene.control.TabPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Priority
import tornadofx.SortedFilteredList
import tornadofx.addClass
import tornadofx.hbox
import tornadofx.onChange
import tornadofx.readonlyColumn
import tornadofx.remainingWidth
import tornadofx.smartResize
import tornadofx.spacer
import tornadofx.tab
import tornadofx.tabpane
import tornadofx.tableview
import tornadofx.vbox
import tornadofx.vgrow
import tornadofx.whenSelected

class ConnectorRootCard(private val view: ConnectorView): (BorderPane) -> Unit {

    override fun invoke(card: BorderPane) {
        card.apply {
            prefHeight = 9999.9
            prefHeight = 9999.9
            center = tabpane {
                tabClosingPolicy = TabPane.TabClosingPolicy.UNAVAILABLE

                tab("Tasks", op = TasksTabConfigurator(view))
                tab("Topics", op = ConnectorTabConfigurer(view))
                tab("Configuration") {
                    // TrackConfigurationAction is given this tab and is run by whenSelected each
                    // time the tab becomes selected.
                    whenSelected(TrackConfigurationAction(this))
                    this@tabpane.vgrow = Priority.ALWAYS


                    vbox {
                        vgrow = Priority.ALWAYS

                        val searchTerm = SimpleStringProperty()

                        // Wraps the list held at this moment; the listener registered below is
                        // what reacts when the property later holds a different value.
                        val configList =
                            SortedFilteredList(view.connectorFx.configList.value)

                        configList.apply {
                            // The predicate is re-run when searchTerm changes: an empty query
                            // keeps every entry, otherwise only entries whose key smartContains
                            // the query remain.
                            filterWhen(searchTerm) { query, config ->
                                query.isEmpty() || config.key smartContains query
                            }
                        }

                        view.connectorFx.configList.onChange(ItemsUpdater(configList))

                        hbox(5, op = ButtonBarConfigurer(searchTerm, configList, view))
                        spacer(op = SpacerConfigurer)

                        tableview(configList) {
                            addClass(AlrelinStyles.noHeaders)
                            // The custom selection model replaces the default so rows are handled
                            // by TableNotSelectableModel.
                            selectionModel = TableNotSelectableModel(this)

                            smartResize()
                            vgrow = Priority.ALWAYS

                            // Both columns call remainingWidth, so smartResize shares the leftover
                            // width between Property and Value.
                            readonlyColumn("Property", ConnectorConfigEntry::key) {
                                ReadonlyColumnConfigurer(this)
                            }.remainingWidth()

                            readonlyColumn("Value", ConnectorConfigEntry::value) {
                                addClass(AlrelinStyles.leftAlignedColumn)
                            }.remainingWidth()
                        }
                    }
                }
            }
        }
    }

}
