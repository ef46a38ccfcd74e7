/*
 * Gives split menu buttons the theme's lightest background on the direct label child and on the
 * arrow button, with a lighter shade on hover.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

class SplitMenuButtonStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.child(Stylesheet.label) {
            backgroundColor += theme.background.lightest
            and(Stylesheet.hover) {
                backgroundColor += theme.background.lighter
            }
            // A disabled label keeps the lightest background from the outer rule and changes only
            // its text colour, to the darkest.
            and(Stylesheet.disabled) {
                textFill = theme.text.darkest
            }
        }
        with(block) {
            Stylesheet.arrowButton {
                backgroundColor += theme.background.lightest
                and(Stylesheet.hover) {
                    backgroundColor += theme.background.lighter
                }
            }
        }
        // Blocks that also carry emphasizeButton are restyled by SplitMenuButtonEmphasizeStyle.
        block.and(AlrelinStyles.emphasizeButton, op = SplitMenuButtonEmphasizeStyle(theme))
    }
}
