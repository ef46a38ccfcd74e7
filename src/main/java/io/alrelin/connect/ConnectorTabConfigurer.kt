/*
 * Makes a tab send a tracking event whenever it is selected, and fills it with a table of
 * view.topicsWithMetrics.
 */
package io.alrelin.connect

import javafx.scene.control.Tab
import tornadofx.tableview
import tornadofx.whenSelected

class ConnectorTabConfigurer(private val view: ConnectorView) : ((Tab) -> Unit) {

    override fun invoke(tab: Tab) {
        with(tab) {
            whenSelected(TrackConfigurationAction(this))

            tableview(view.topicsWithMetrics, TopicTableConfigurator(view))
        }
    }
}
