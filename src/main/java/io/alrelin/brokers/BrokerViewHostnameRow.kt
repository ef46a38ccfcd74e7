/*
 * Fills a vertically growing text flow with a bold "Hostname: " caption followed by the broker's
 * host.
 */
package io.alrelin.brokers

import javafx.scene.layout.Priority
import javafx.scene.text.TextFlow
import tornadofx.label
import tornadofx.vgrow

class BrokerViewHostnameRow(private val view: BrokerView) : (TextFlow) -> Unit by ({
    it.vgrow = Priority.ALWAYS
    it.label("Hostname: ") { BrokerViewHostnameLabelStyle(this) }
    it.label(view.broker.host)
})
