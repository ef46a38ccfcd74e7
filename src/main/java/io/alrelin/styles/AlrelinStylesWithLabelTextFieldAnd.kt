/*
 * Colors label text by setting the block's textFill and, through a nested text rule, the fill of
 * its text nodes.
 */
package io.alrelin.styles

import javafx.scene.paint.Color
import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

internal class AlrelinStylesWithLabelTextFieldAnd(private val color: Color) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.textFill = color
        with(block) { Stylesheet.text(AlrelinStylesWithLabelTextFieldColor(color)) }
    }
}
