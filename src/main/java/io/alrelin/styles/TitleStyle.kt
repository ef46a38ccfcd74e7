/*
 * Adds TitlePaddingStyle's vertical padding to title elements nested under the parent selector.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

object TitleStyle : CssBlock {

    override fun invoke(parent: CssSelectionBlock) = parent.run {
        Stylesheet.title {
            add(TitlePaddingStyle)
        }
    }
}
