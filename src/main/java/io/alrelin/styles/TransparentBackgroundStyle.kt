/*
 * Appends a transparent layer to the block's background colours rather than replacing them.
 */
package io.alrelin.styles

import javafx.scene.paint.Color
import tornadofx.CssSelectionBlock

object TransparentBackgroundStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor += Color.TRANSPARENT
    }
}
