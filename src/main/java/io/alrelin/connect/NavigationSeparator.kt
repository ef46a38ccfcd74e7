/*
 * Shared styling for the separator between the group links and the review link: the thin separator
 * class plus 10 units of vertical padding.
 */
package io.alrelin.connect

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Separator
import tornadofx.addClass
import tornadofx.paddingVertical

object NavigationSeparator : (Separator) -> Unit {
    override fun invoke(separator: Separator) {
        separator.addClass(AlrelinStyles.thinSeparator)
        separator.paddingVertical = 10
    }
}
