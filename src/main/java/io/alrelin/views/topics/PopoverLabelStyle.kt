/*
 * Styles a popover label: at most 400 wide with wrapped text, padding 5 on all sides, and normal
 * font weight.
 */
package io.alrelin.views.topics

import javafx.scene.control.Label
import tornadofx.paddingAll
import tornadofx.style

internal object PopoverLabelStyle : (Label) -> Unit {
    override fun invoke(label: Label) {
        with(label) {
            maxWidth = 400.0
            isWrapText = true
            paddingAll = 5
            style(op = PopoverTextNormalStyle)
        }
    }
}
