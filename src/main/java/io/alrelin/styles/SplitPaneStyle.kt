/*
 * Makes split panes transparent and applies SplitPaneDividerStyle to their nested dividers.
 */
package io.alrelin.styles

import javafx.scene.paint.Color
import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet
import tornadofx.multi

object SplitPaneStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor = multi(Color.TRANSPARENT)
        with(block) { Stylesheet.splitPaneDivider(SplitPaneDividerStyle) }
    }
}
