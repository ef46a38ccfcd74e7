package io.alrelin.styles

import tornadofx.CssSelectionBlock

/**
 * Icons inside emphasize+warning badges are always white, whatever the theme.
 */
internal object AlrelinStyles80221 : (CssSelectionBlock) -> Unit {
    override fun invoke(fontAwesomeIcon: CssSelectionBlock) {
        fontAwesomeIcon.fill = Themes.light.fill.white
    }
}
