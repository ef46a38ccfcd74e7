/*
 * Gives an emphasized badge the emphasize background and border of the given theme, and white text
 * and white glyph icons from the light theme.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.multi

internal class BadgeEmphasizeStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(badgeEmphasize: CssSelectionBlock) {
        badgeEmphasize.backgroundColor = multi(theme.background.emphasize)

        badgeEmphasize.borderColor.plusAssign(box(theme.border.emphasize))

        badgeEmphasize.textFill = Themes.light.text.white

        with(badgeEmphasize) { AlrelinStyles.glyphIcon.invoke(BadgeEmphasizeGlyphIconStyle) }

        // A badge that has both classes takes these warning colours, because the combined selector
        // is more specific than the rules above.
        badgeEmphasize.and(AlrelinStyles.warning, op = BadgeEmphasizeWarningStyle(theme))
    }
}
