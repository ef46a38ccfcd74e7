/*
 * Adds VerticalPaddingStyle to the title of a titled pane nested inside another one.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

internal object TitledPaneNestedStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) { Stylesheet.title { add(VerticalPaddingStyle) } }
    }
}
