/*
 * Recolours a split menu button that carries emphasizeButton. Its direct label and its arrow
 * button take the emphasize background, with a hover shade. On each hover, -fx-color is set to the
 * fixed light theme's white. Menu items, menus and arrows are restyled through the smaller
 * Emphasize styles.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet
import tornadofx.css

class SplitMenuButtonEmphasizeStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        // The child combinator matches only labels directly under the button.
        block.child(Stylesheet.label) {
            backgroundColor += theme.background.emphasize
            and(Stylesheet.hover) {
                unsafe("-fx-color", raw(Themes.light.text.white.css))
                backgroundColor += theme.background.emphasizeHover
            }
        }
        with(block) {
            // Unlike the label rule above, this matches the arrow button at any depth.
            Stylesheet.arrowButton {
                backgroundColor += theme.background.emphasize
                and(Stylesheet.hover) {
                    unsafe("-fx-color", raw(Themes.light.text.white.css))
                    backgroundColor += theme.background.emphasizeHover
                }
            }
        }
        block.and(Stylesheet.hover) {
            /* white text on a emphasize button */
            backgroundColor += theme.background.emphasizeHover
            unsafe("-fx-color", raw(Themes.light.text.white.css))
        }
        with(block) { Stylesheet.menuItem(SplitMenuButtonEmphasizeMenuItemStyle(theme)) }
        with(block) { Stylesheet.menu(SplitMenuButtonEmphasizeMenuStyle(theme)) }
        with(block) { Stylesheet.arrow(SplitMenuButtonEmphasizeArrowStyle) }
    }
}
