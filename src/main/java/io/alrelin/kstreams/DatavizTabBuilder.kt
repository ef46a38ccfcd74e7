/*
 * Sets up the Dataviz tab: tracks selection, disables the tab while the raw topology text is
 * blank, and fills it with a TopologyVBoxBuilder box.
 */
package io.alrelin.kstreams

import javafx.scene.control.Tab
import tornadofx.disableWhen
import tornadofx.isBlank
import tornadofx.vbox
import tornadofx.whenSelected

class DatavizTabBuilder(private val view: KafkaStreamsDetailedView) : (Tab) -> Unit {
    override fun invoke(tab: Tab) {
        tab.whenSelected(DatavizTabTracker(tab))
        tab.disableWhen(view.kafkaStreamsFx.rawTopologyProperty.isBlank())
        tab.vbox(spacing = 5.0, op = TopologyVBoxBuilder(view))
    }
}
