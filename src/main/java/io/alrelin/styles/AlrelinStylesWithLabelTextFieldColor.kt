/*
 * Sets the block's fill to the given color, as the nested text rule above uses it.
 */
package io.alrelin.styles

import javafx.scene.paint.Color
import tornadofx.CssSelectionBlock

internal class AlrelinStylesWithLabelTextFieldColor(private val color: Color) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.fill = color
    }
}
