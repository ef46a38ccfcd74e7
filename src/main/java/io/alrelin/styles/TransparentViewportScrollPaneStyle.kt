/*
 * Makes a scroll pane's viewport transparent by nesting TransparentViewportStyle under its
 * viewport child.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet.Companion.viewport

object TransparentViewportScrollPaneStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            viewport(TransparentViewportStyle)
        }
    }
}
