/*
 * Makes popover labels wrap within 450 pixels with 5 pixels of padding and a normal-weight style.
 */
package io.alrelin.connect

import javafx.scene.control.Label
import tornadofx.paddingAll
import tornadofx.style

object PopoverLabelConfigurer : (Label) -> Unit {
    override fun invoke(label: Label) {
        label.apply {
            maxWidth = 450.0
            isWrapText = true
            paddingAll = 5
            style(false, RenderFieldNormalWeight)
        }
    }

}
