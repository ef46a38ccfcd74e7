/*
 * Sets the warning badge colours: background and border from the given theme's warning colours,
 * with white text and white glyph icons from the light theme.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.multi

internal class BadgeWarningStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(badgeWarning: CssSelectionBlock) {
        badgeWarning.backgroundColor = multi(theme.background.warning)

        badgeWarning.borderColor.plusAssign(box(theme.border.warning))

        badgeWarning.textFill = Themes.light.text.white

        with(badgeWarning) { AlrelinStyles.glyphIcon.invoke(BadgeWarningGlyphIconStyle) }
    }
}
