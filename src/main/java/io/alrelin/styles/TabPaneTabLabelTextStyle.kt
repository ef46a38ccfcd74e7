/*
 * Sets a 14px font size; TabPaneTabLabelStyle applies it to the text inside tab labels.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.px

object TabPaneTabLabelTextStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            fontSize = 14.px
        }
    }
}
