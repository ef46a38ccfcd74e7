/*
 * Fills the detailed view's tab pane with four tabs in order: topics table, state stores table,
 * Dataviz and Raw Topology. The two table tabs have titles bound to their data, so the titles
 * change as the lists change. Each tab registers its own selection tracker.
 */
package io.alrelin.kstreams

import javafx.scene.control.Tab
import javafx.scene.control.TabPane
import tornadofx.stringBinding
import tornadofx.tab
import tornadofx.tableview
import tornadofx.whenSelected

class TabPaneBuilder(private val view: KafkaStreamsDetailedView) : (TabPane) -> Unit {
    override fun invoke(tabPane: TabPane) {
        // Users cannot close tabs, so the four tabs always stay present.
        tabPane.tabClosingPolicy = TabPane.TabClosingPolicy.UNAVAILABLE
        val tabs = tabPane.tabs
        tabs += Tab().apply {
            textProperty().bind(view.kafkaStreamsFx.topicsForTableViews.stringBinding(op = KafkaStreamsDetailedViewTopicsTitle))
            whenSelected(KafkaStreamsDetailedViewTopicsTracking(this))
            tableview(view.kafkaStreamsFx.topicsForTableViews, op = KafkaStreamsTopicsTable(view))
        }
        // This is the same list as tabs, so the stores tab is appended after the topics tab.
        val storesTabs = tabPane.tabs
        storesTabs += Tab().apply {
            textProperty().bind(view.kafkaStreamsFx.storesProperty.stringBinding(op = StateStoresTitle))
            whenSelected(StateStoresTabTracker(this))
            // The title comes from storesProperty, while the rows come from storesForTableViews.
            tableview(view.kafkaStreamsFx.storesForTableViews, op = KafkaStreamsStateStoresTable(view))
        }
        tabPane.tab("Dataviz", op = DatavizTabBuilder(view))
        tabPane.tab("Raw Topology", op = RawTopologyTabBuilder(view))
    }
}
