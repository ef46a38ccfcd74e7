/*
 * Colours only the right edge of a column header's border, using the theme's dark border colour at
 * 0.9 opacity; the other three edges stay transparent.
 */
package io.alrelin.styles

import javafx.scene.paint.Color
import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.multi

class HoverColumnHeaderBorder(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        // The with(AlrelinStyles) scope supplies withOpacity; the box order is top, right, bottom,
        // left.
        block.borderColor = multi(
            box(
                Color.TRANSPARENT,
                with(AlrelinStyles) { theme.border.dark.withOpacity(0.9) },
                Color.TRANSPARENT,
                Color.TRANSPARENT
            )
        )
    }
}
