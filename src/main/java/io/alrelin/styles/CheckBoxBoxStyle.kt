package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet
import tornadofx.box
import tornadofx.multi

/**
 * Box background and a single border layer; = replaces any earlier border colours.
 */
class CheckBoxBoxStyle (private val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(receiver = block) {
            backgroundColor = multi(theme.background.white)
            // Assigned, not appended, so this is the only border layer, darkest on all four sides.
            borderColor = multi(box(theme.border.darkest))
            // The unselected mark rule declares nothing; selected mark colour comes from
            // CheckBoxSelectedStyle.
            Stylesheet.mark(CheckBoxMarkStyle)
        }
    }

}
