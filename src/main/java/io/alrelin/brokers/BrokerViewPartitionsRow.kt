/*
 * Fills a vertically growing text flow with a bold "Partitions: " caption and the broker's
 * partition count, rendered once as fixed text.
 */
package io.alrelin.brokers

import javafx.scene.layout.Priority
import javafx.scene.text.TextFlow
import tornadofx.label
import tornadofx.style
import tornadofx.vgrow

class BrokerViewPartitionsRow(private val view: BrokerView) : (TextFlow) -> Unit by ({
    it.vgrow = Priority.ALWAYS
    it.label("Partitions: ").style(false) { BrokerViewPartitionsStyle(this) }
    it.label(view.broker.partitionCount.toString())
})
