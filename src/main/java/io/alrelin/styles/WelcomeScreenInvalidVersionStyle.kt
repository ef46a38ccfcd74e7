/*
 * Semi-bold text on the theme's light background at 0.9 opacity, with horizontal padding only.
 */
package io.alrelin.styles

import io.alrelin.styles.AlrelinStyles.Companion.withOpacity
import javafx.scene.text.FontWeight
import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.px

class WelcomeScreenInvalidVersionStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            fontWeight = FontWeight.SEMI_BOLD
            // Two-value box: 0px top and bottom, 20px left and right.
            padding = box(0.px, 20.px)
            backgroundColor += theme.background.light.withOpacity(0.9)
        }
    }
}
