/*
 * Styles a white, bordered card with 5px rounded corners and a height capped at 400px. It then
 * styles the card's nested titles and labels through TitleBorderStyle and PaneLabelStyle.
 * PaneStyle applies all of this under the pane class.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet
import tornadofx.box
import tornadofx.multi
import tornadofx.px

class PaneBlockStyle(private val theme: Theme) : CssBlock {

    override fun invoke(parent: CssSelectionBlock) = parent.run {
        maxHeight = 400.px
        padding = box(10.px, 20.px, 10.px, 20.px)
        borderWidth = multi(box(1.px))
        borderRadius = multi(box(5.px))
        // The background radius matches the border radius so that the white fill stays inside the
        // rounded border corners.
        backgroundRadius = multi(box(5.px))
        // += appends to the border colour list instead of replacing it.
        borderColor += box(theme.border.medium)
        backgroundColor = multi(theme.background.white)

        Stylesheet.title {
            add(TitleBorderStyle(theme))
        }
        Stylesheet.label {
            add(PaneLabelStyle(theme))
        }
    }
}
