/*
 * Fills a vertically growing text flow with a bold "Replicas: " caption and a label bound to the
 * view's replicas property, so it updates when the counts are recomputed.
 */
package io.alrelin.brokers

import javafx.scene.layout.Priority
import javafx.scene.text.TextFlow
import tornadofx.label
import tornadofx.style
import tornadofx.vgrow

class BrokerViewReplicasRow(private val view: BrokerView) : (TextFlow) -> Unit by ({
    it.vgrow = Priority.ALWAYS
    it.label("Replicas: ").style(false) { BrokerViewReplicasStyle(this) }
    it.label(view.replicas)
})
