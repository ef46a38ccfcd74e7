/*
 * Applies bold weight and five-pixel vertical padding with no horizontal padding, the same rules
 * as the bold-padding style.
 */
package io.alrelin.brokers

import javafx.scene.text.FontWeight
import tornadofx.InlineCss
import tornadofx.box
import tornadofx.px

object BrokerViewPartitionsStyle : (InlineCss) -> Unit by ({
    it.padding = box(5.px, 0.px)
    it.fontWeight = FontWeight.BOLD
})
