/*
 * Styles a separator with the thin vertical separator class and adds 10 units of right padding.
 */
package io.alrelin.connect

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Separator
import tornadofx.addClass
import tornadofx.paddingRight

internal object ThinSeparatorFormatter : (Separator) -> Unit {
    override fun invoke(separator: Separator) {
        separator.addClass(AlrelinStyles.thinVerticalSeparator)
        separator.paddingRight = 10
    }
}
