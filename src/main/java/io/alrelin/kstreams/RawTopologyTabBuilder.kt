/*
 * Builds the Raw Topology tab, tracking each selection and showing the view's raw topology
 * property in a configured text area.
 */
package io.alrelin.kstreams

import javafx.scene.control.Tab
import tornadofx.textarea
import tornadofx.whenSelected

class RawTopologyTabBuilder(private val view: KafkaStreamsDetailedView) : (Tab) -> Unit {
    override fun invoke(tab: Tab) {
        tab.whenSelected(RawTopologySelectedAction(tab))
        tab.textarea(view.kafkaStreamsFx.rawTopologyProperty, op = RawTopologyTextAreaConfig)
    }
}
