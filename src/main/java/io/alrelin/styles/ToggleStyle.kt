/*
 * Gives the styled node a rounded toggle look from the given theme: bold darkest text on the
 * lightest background, with a 1px dark border and 7px corners. Descendant radio and check box
 * controls, and the node's own hover and selected states, are styled by separate rules, and glyph
 * icons get the darkest fill.
 */
package io.alrelin.styles

import io.alrelin.styles.AlrelinStyles.Companion.glyphIcon
import javafx.scene.text.FontWeight
import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet.Companion.checkBox
import tornadofx.Stylesheet.Companion.hover
import tornadofx.Stylesheet.Companion.radio
import tornadofx.Stylesheet.Companion.selected
import tornadofx.box
import tornadofx.multi
import tornadofx.px

internal class ToggleStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(selectionBlock: CssSelectionBlock): Unit = with(selectionBlock) {
        textFill = theme.text.darkest
        backgroundColor += theme.background.lightest
        fontWeight = FontWeight.BOLD
        borderWidth = multi(box(1.px))
        borderColor += box(theme.border.dark)
        borderRadius = multi(box(7.px))
        backgroundRadius = multi(box(7.px))

        radio { ToggleRadioStyle(this) }
        // Each delegate is built with the theme and then called at once, with the nested block as
        // its argument.
        checkBox { ToggleCheckBoxStyle(theme)(this) }
        and(hover) { ToggleHoverStyle(theme)(this) }
        and(selected) { ToggleSelectedStyle(theme)(this) }

        glyphIcon {
            fill = theme.fill.darkest
        }
    }
}
