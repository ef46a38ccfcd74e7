/*
 * Shrinks a check box's box: 2px padding, no label padding, and a square background with no
 * insets. TinyCheckboxMarkStyle pads the mark inside it.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet
import tornadofx.box
import tornadofx.multi
import tornadofx.px

object TinyCheckboxBoxStyle: (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(receiver = block) {
            padding = box(2.px)
            labelPadding = box(0.px)
            // Assigning with multi replaces earlier insets and radii instead of adding further
            // layers.
            backgroundInsets = multi(box(0.px))
            backgroundRadius = multi(box(0.px))
            Stylesheet.mark(TinyCheckboxMarkStyle)
        }

    }

}
