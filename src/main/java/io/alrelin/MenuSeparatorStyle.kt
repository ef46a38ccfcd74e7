/*
 * Fixes a separator's width at 20 pixels and adds the thin dark vertical separator style class.
 */
package io.alrelin

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Separator
import tornadofx.addClass

private object MenuSeparatorStyle : (Separator) -> Unit {
    override fun invoke(separator: Separator) {
        // Setting min and max to the same value stops layout from stretching or shrinking the
        // separator.
        separator.minWidth = 20.0
        separator.maxWidth = 20.0
        separator.addClass(AlrelinStyles.thinDarkVerticalSeparator)
    }
}
