/*
 * Rounds the styled node's corners by 7px and adds the theme's lightest background.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.multi
import tornadofx.px

internal class ButtonBackgroundStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(selectionBlock: CssSelectionBlock) = with(selectionBlock) {
        // Equal border and background radii keep the fill inside the curved border.
        borderRadius = multi(box(7.px))
        backgroundRadius = multi(box(7.px))
        backgroundColor += theme.background.lightest
    }
}
