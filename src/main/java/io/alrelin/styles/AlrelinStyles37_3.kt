package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet
import tornadofx.css

class AlrelinStyles37_3(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        // Label children and the arrow button share the emphasize background and hover behaviour.
        block.child(Stylesheet.label) {
            backgroundColor += theme.background.emphasize
            and(Stylesheet.hover) {
                unsafe("-fx-color", raw(Themes.light.text.white.css))
                backgroundColor += theme.background.emphasizeHover
            }
        }
        with(block) {
            Stylesheet.arrowButton {
                backgroundColor += theme.background.emphasize
                and(Stylesheet.hover) {
                    unsafe("-fx-color", raw(Themes.light.text.white.css))
                    backgroundColor += theme.background.emphasizeHover
                }
            }
        }
        // Hover on the block itself uses emphasizeHover with white -fx-color.
        block.and(Stylesheet.hover) {
            /* white text on a emphasize button */
            backgroundColor += theme.background.emphasizeHover
            unsafe("-fx-color", raw(Themes.light.text.white.css))
        }
        // Menu item glyphs take the emphasize fill; menu arrows are black.
        with(block) { Stylesheet.menuItem(AlrelinStyles37_3_4(theme)) }
        with(block) { Stylesheet.menu(AlrelinStyles37_3_5(theme)) }
        // Arrows directly under the block get a white background, separate from the black menu
        // arrows.
        with(block) { Stylesheet.arrow(AlrelinStyles37_3_6) }
    }
}
