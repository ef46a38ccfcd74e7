/*
 * Styles the Text nodes nested in a tooltip through TooltipTextBlock.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

object TooltipBlock : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock): Unit = with(block) {
        Stylesheet.text(TooltipTextBlock)
    }
}
