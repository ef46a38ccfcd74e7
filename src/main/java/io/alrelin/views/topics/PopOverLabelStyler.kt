/*
 * Caps a label at 400 pixels wide, wraps its text and pads it 5 pixels on every side.
 */
package io.alrelin.views.topics

import javafx.scene.control.Label
import tornadofx.paddingAll

internal object PopOverLabelStyler : (Label) -> Unit {

    override fun invoke(label: Label) {
        label.maxWidth = 400.0
        label.isWrapText = true
        label.paddingAll = 5
    }
}
