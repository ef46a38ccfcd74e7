/*
 * Builds the config tab: selection tracking is attached first, then a growing vbox gets a top bar,
 * a spacer and a table, all fed from one sorted, filtered list of the view's config property.
 */
package io.alrelin.brokers

import javafx.geometry.Pos
import javafx.scene.control.Tab
import javafx.scene.control.TabPane
import javafx.scene.layout.Priority
import tornadofx.SortedFilteredList
import tornadofx.hbox
import tornadofx.spacer
import tornadofx.tableview
import tornadofx.vbox
import tornadofx.vgrow
import tornadofx.whenSelected

class FeatureAwareTabInit(private val tabPane: TabPane, private val brokerView: BrokerView) :
    (Tab) -> Unit {
    override operator fun invoke(featureAwareTab: Tab) {

        // The tracker runs each time the tab becomes selected, not once at build time.
        featureAwareTab.whenSelected(TrackConfigTab(featureAwareTab))

        tabPane.vgrow = Priority.ALWAYS

        featureAwareTab.vbox() {
            vgrow = Priority.ALWAYS

            // The top bar and the table receive this same list instance.
            val list = SortedFilteredList(
                brokerView.configProperty,
                ConfigItemVisibility(brokerView)
            ).apply {
                // Each filterWhen re-applies filtering whenever its property changes.
                filterWhen(searchTerm, ConfigSearchVisibility(brokerView))
                filterWhen(hideReadOnly, ReadOnlyToggleVisibility(brokerView))
                filterWhen(showOverridesOnly, OverridesToggleVisibility(brokerView))
            }

            hbox(10, Pos.CENTER, BrokerTopBar(list, brokerView))
            spacer(op = VerticalSpacerStyle)
            tableview(list, ConfigTableSetup(brokerView))
        }
    }
}
