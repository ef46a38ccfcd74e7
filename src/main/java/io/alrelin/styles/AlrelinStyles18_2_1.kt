/*
 * Pads items 5px horizontally and gives them a 1px transparent right border, which the last item
 * drops to zero width.
 */
package io.alrelin.styles

import io.alrelin.styles.AlrelinStyles.Companion.last
import javafx.scene.paint.Color
import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.multi
import tornadofx.px

object AlrelinStyles18_2_1: (CssSelectionBlock) -> Unit by cssBlock({
    padding = box(0.0.px, 5.0.px)
    /**
     * The width order is top, right, bottom, left, so only the right edge is set.
     */
    borderWidth = multi(box(0.px, 1.px, 0.px, 0.px))
    borderColor = multi(
        box(
            Color.TRANSPARENT, Color.TRANSPARENT,
            Color.TRANSPARENT, Color.TRANSPARENT
        )
    )

    and(last) {
        borderWidth = multi(box(0.px, 0.px, 0.px, 0.px))
    }
})
