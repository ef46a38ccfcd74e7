package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

/**
 * Context menu on the rounded lightest background. Glyph icons of its items take the emphasize
 * fill; the focused item turns to the emphasize hover background, and its text, icons, progress
 * indicator and submenu arrow turn white.
 */
internal class ContextMenuStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        // Applies the shared button background first, so the menu item rules below are added on
        // top of it.
        ButtonBackgroundStyle(theme)(block)
        with(block) {
            Stylesheet.menuItem {
                GlyphIconFill(theme)(this)
                // Compound with focused, so these rules match only the focused item itself.
                and(Stylesheet.focused) {
                    EmphasizeHoverBackground(theme)(this)
                    TextWhiteFill(this)
                    AlrelinStyles.glyphIcon(WhiteFill)
                    Stylesheet.progressIndicator(WhiteProgressColor)
                    Stylesheet.arrow(WhiteBackground)
                }
            }
        }
    }
}
