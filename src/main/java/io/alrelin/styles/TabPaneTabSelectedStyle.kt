/*
 * Styles a selected tab: the right and bottom borders take theme colours, the top and left stay
 * transparent, and both focus rings are hidden.
 */
package io.alrelin.styles

import javafx.scene.paint.Color
import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet
import tornadofx.box

class TabPaneTabSelectedStyle(val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.borderColor += box(Color.TRANSPARENT,
            theme.border.medium,
            theme.border.emphasize,
            Color.TRANSPARENT)
        block.focusColor = Color.TRANSPARENT
        block.faintFocusColor = Color.TRANSPARENT
        // and() compounds the hover pseudo-class onto this same tab, so
        // TabPaneTabSelectedHoverStyle applies only to a selected tab under the pointer.
        block.and(Stylesheet.hover, op = TabPaneTabSelectedHoverStyle(theme))
    }
}
