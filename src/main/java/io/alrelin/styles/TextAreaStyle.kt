/*
 * Styles a text area with medium prompt text, darkest input text, a 1px medium border and 4px
 * rounding, and a content area styled by TextAreaContentStyle.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet
import tornadofx.box
import tornadofx.multi
import tornadofx.px

internal class TextAreaStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(fontAwesomeIcon: CssSelectionBlock) {
        fontAwesomeIcon.promptTextFill = theme.text.medium

        fontAwesomeIcon.textFill = theme.text.darkest

        fontAwesomeIcon.borderWidth = multi(box(1.px))

        fontAwesomeIcon.borderRadius = multi(box(4.px))

        // Border and background share the 4px radius, so the background does not reach past the
        // rounded border corners.
        fontAwesomeIcon.backgroundRadius = multi(box(4.px))

        // plusAssign is the same as +=: it appends this colour box to any border colours already
        // set, unlike the multi assignments above, which replace.
        fontAwesomeIcon.borderColor.plusAssign(box(theme.border.medium))

        // Nests content styling under this selector, delegated to TextAreaContentStyle with the same
        // theme.
        with(fontAwesomeIcon) { Stylesheet.content.invoke(TextAreaContentStyle(theme)) }
    }
}
