/*
 * Lays out the Dataviz tab body from top to bottom: a hyperlink that opens the topology in the
 * browser, a kComponents separator, then the settings hint text flow.
 */
package io.alrelin.kstreams

import io.alrelin.kjavafx.kComponents
import javafx.scene.layout.VBox
import tornadofx.hyperlink
import tornadofx.plusAssign
import tornadofx.textflow

class TopologyVBoxBuilder(private val view: KafkaStreamsDetailedView) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        vbox.hyperlink("Click here to open the visualization of the topology in your browser", op = OpenTopologyLinkBuilder(view))
        vbox += kComponents.separatorV()
        vbox.textflow(op = SettingsTextFlowBuilder(view))
    }
}
