/*
 * Appends a transparent background layer; TreeTableViewStyle applies it to virtual flow and
 * clipped container descendants.
 */
package io.alrelin.styles

import javafx.scene.paint.Color
import tornadofx.CssSelectionBlock

internal object TreeTableViewClippedContainerStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor += Color.TRANSPARENT
    }
}
