/*
 * Wraps a popover label's text at 400 pixels wide, pads it by 5 and uses normal font weight.
 */
package io.alrelin.brokers

import javafx.scene.control.Label
import tornadofx.paddingAll
import tornadofx.style

object PopoverLabelLayout : (Label) -> Unit {
    override fun invoke(label: Label) {
        with(label) {
            maxWidth = 400.0
            isWrapText = true
            paddingAll = 5
            style { NormalFontWeightStyle(this) }
        }
    }
}
