/*
 * Replaces all of the viewport's background colours with a single transparent one; assigning with
 * multi clears earlier layers.
 */
package io.alrelin.styles

import javafx.scene.paint.Color
import tornadofx.CssSelectionBlock
import tornadofx.multi

object TransparentViewportStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            backgroundColor = multi(Color.TRANSPARENT)
        }
    }
}
