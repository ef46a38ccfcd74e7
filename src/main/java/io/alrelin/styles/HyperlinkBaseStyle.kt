/*
 * Base hyperlink style: theme link colour with no padding; armed, visited and hovered-while-armed
 * states all take HyperlinkArmedVisitedStyle, which drops the underline.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet
import tornadofx.box
import tornadofx.px

class HyperlinkBaseStyle(val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.textFill = theme.text.link
        block.padding = box(0.px)
        block.s(
            Stylesheet.armed, Stylesheet.visited,
            Stylesheet.hover.and(Stylesheet.armed),
            op = HyperlinkArmedVisitedStyle
        )
    }
}
