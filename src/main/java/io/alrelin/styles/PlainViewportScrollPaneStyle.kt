/*
 * Makes the scroll pane itself transparent and hands its nested viewport to PlainViewportStyle, so
 * only the viewport shows white.
 */
package io.alrelin.styles

import javafx.scene.paint.Color
import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet.Companion.viewport
import tornadofx.multi

class PlainViewportScrollPaneStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            backgroundColor = multi(Color.TRANSPARENT)
            viewport(PlainViewportStyle(theme))
        }
    }
}
