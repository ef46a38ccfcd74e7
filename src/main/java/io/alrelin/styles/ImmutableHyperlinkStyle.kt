/*
 * Link text with normal weight and no underline, showing the underline only while hovered; it sets
 * no colour.
 */
package io.alrelin.styles

import javafx.scene.text.FontWeight
import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet.Companion.hover

object ImmutableHyperlinkStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            underline = false
            fontWeight = FontWeight.NORMAL
            and(hover) {
                underline = true
            }
        }
    }
}
