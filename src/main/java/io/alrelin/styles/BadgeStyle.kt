/*
 * Gives a badge its base look: a small bold box with 3px rounded corners, at least 25px wide, with
 * centred text, a white background and black text. Modifier classes turn off the padding or
 * recolour the badge for emphasis or warning.
 */
package io.alrelin.styles

import javafx.geometry.Pos
import javafx.scene.text.FontWeight
import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.multi
import tornadofx.px

internal class BadgeStyle(private val isDark: Boolean, private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(badge: CssSelectionBlock) {
        badge.padding = box(3.px, 6.px)

        // A badge that also has the badgeNoPadding class drops the padding above to zero.
        badge.and(AlrelinStyles.badgeNoPadding, op = BadgeNoPaddingStyle)

        badge.fontWeight = FontWeight.BOLD

        badge.borderRadius = multi(box(3.px))

        badge.backgroundRadius = multi(box(3.px))

        badge.borderWidth = multi(box(1.px))

        // The dark variant uses the darkest border colour, and every other badge uses the medium
        // one.
        badge.borderColor.plusAssign(
            when {
                isDark -> box(theme.border.darkest)
                else -> box(theme.border.medium)
            }
        )

        badge.backgroundColor = multi(theme.background.white)

        badge.textFill = theme.text.black

        badge.minWidth = 25.px

        badge.alignment = Pos.CENTER

        // A badge with both the emphasize and warning classes is handled inside
        // BadgeEmphasizeStyle.
        badge.and(AlrelinStyles.badgeEmphasize, op = BadgeEmphasizeStyle(theme))

        badge.and(AlrelinStyles.badgeWarning, op = BadgeWarningStyle(theme))
    }
}
