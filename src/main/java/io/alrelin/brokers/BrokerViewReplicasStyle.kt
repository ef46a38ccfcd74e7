/*
 * Applies bold weight and five-pixel vertical padding for the replicas caption.
 */
package io.alrelin.brokers

import javafx.scene.text.FontWeight
import tornadofx.InlineCss
import tornadofx.box
import tornadofx.px

object BrokerViewReplicasStyle : (InlineCss) -> Unit by ({
    it.padding = box(5.px, 0.px)
    it.fontWeight = FontWeight.BOLD
})
