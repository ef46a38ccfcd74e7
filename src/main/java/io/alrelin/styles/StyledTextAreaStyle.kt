/*
 * Styles a text area as a light box with a 1px border, 3px rounded corners, an inner shadow and
 * 4px padding, then colours its nested text.
 */
package io.alrelin.styles

import javafx.scene.effect.InnerShadow
import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet
import tornadofx.box
import tornadofx.multi
import tornadofx.px

class StyledTextAreaStyle (private val theme: Theme): (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        with(receiver = block) {
            backgroundColor = multi(theme.background.lightest)
            borderWidth += box(1.px)
            borderColor += box(theme.border.dark)
            borderRadius += box(3.px)
            // Radius 3 with no horizontal offset and 2px down, so the shadow shows along the top
            // inner edge.
            effect = InnerShadow(3.0, 0.0, 2.0, theme.border.dark)
            padding = box(4.px)
            Stylesheet.text(StyledTextAreaTextStyle(theme))
        }
    }

}
