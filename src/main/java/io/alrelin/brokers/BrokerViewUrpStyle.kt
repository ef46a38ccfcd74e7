/*
 * Applies bold weight and five-pixel vertical padding, matching the other caption styles.
 */
package io.alrelin.brokers

import javafx.scene.text.FontWeight
import tornadofx.InlineCss
import tornadofx.box
import tornadofx.px

object BrokerViewUrpStyle : (InlineCss) -> Unit by ({
    it.padding = box(5.px, 0.px)
    it.fontWeight = FontWeight.BOLD
})
