/*
 * Sets the warning colours for a badge that also has the emphasize class: the theme's warning
 * background and border, with white text and white glyph icons from the light theme.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.multi

internal class BadgeEmphasizeWarningStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(warning: CssSelectionBlock) {
        warning.backgroundColor = multi(theme.background.warning)

        warning.borderColor.plusAssign(box(theme.border.warning))

        warning.textFill = Themes.light.text.white

        with(warning) { AlrelinStyles.glyphIcon.invoke(BadgeEmphasizeWarningGlyphIconStyle) }
    }
}
