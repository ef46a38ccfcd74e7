/*
 * Centres a tab's label within a 130px preferred width and nests TabPaneTabLabelTextStyle under
 * the label's text nodes to set the font size.
 */
package io.alrelin.styles

import javafx.geometry.Pos
import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet.Companion.text
import tornadofx.px

object TabPaneTabLabelStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            alignment = Pos.CENTER
            prefWidth = 130.px
            text(TabPaneTabLabelTextStyle)
        }
    }
}
