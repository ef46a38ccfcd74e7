/*
 * Makes a menu button's labels and Text nodes darkest, covering both the textFill and fill paths.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

class MenuButtonBlock(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock): Unit = with(block) {
        Stylesheet.label(MenuLabelBlock(theme))
        Stylesheet.text(MenuTextBlock(theme))
    }
}
