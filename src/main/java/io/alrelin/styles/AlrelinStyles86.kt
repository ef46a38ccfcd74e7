package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet
import tornadofx.box
import tornadofx.px

internal class AlrelinStyles86(val theme: Theme) : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        block.run {
            // Selected state is nested first; its rules combine with the parent selector, not
            // descendants.
            and(Stylesheet.selected, op = AlrelinStyles86_1(theme))

            // Five pixels of padding on every side of the item.
            padding = box(5.px)

            Stylesheet.label(AlrelinStyles86_2)

            AlrelinStyles.glyphIcon(AlrelinStyles86_3(theme))
        }
    }
}
