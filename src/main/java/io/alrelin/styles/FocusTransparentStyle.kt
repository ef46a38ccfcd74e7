/*
 * Sets the focus colour to transparent, which hides any highlight drawn with that colour.
 */
package io.alrelin.styles

import javafx.scene.paint.Color
import tornadofx.CssSelectionBlock

object FocusTransparentStyle : CssBlock {

    override fun invoke(parent: CssSelectionBlock) = parent.run {
        focusColor = Color.TRANSPARENT
    }
}
