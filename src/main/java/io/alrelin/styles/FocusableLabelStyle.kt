/*
 * Pads the styled container by 10px and gives its descendant labels 16px normal-weight text in the
 * theme's darkest text colour. When the container itself is focused, it also gets a medium
 * background.
 */
package io.alrelin.styles

import javafx.scene.text.FontWeight
import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet.Companion.focused
import tornadofx.Stylesheet.Companion.label
import tornadofx.box
import tornadofx.px

internal class FocusableLabelStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(selectionBlock: CssSelectionBlock): Unit = with(selectionBlock) {
        padding = box(10.px)
        label {
            fontSize = 16.px
            fontWeight = FontWeight.NORMAL
            textFill = theme.text.darkest
        }
        // and() matches the same node in its focused state, not a descendant.
        and(focused) {
            backgroundColor += theme.background.medium
            label {
                textFill = theme.text.darkest
            }
        }
    }
}
