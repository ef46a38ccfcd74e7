/*
 * Adds the thin-separator style class to the given separator.
 */
package io.alrelin.settings

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Separator
import tornadofx.addClass

internal object NavigationSeparatorStyle : (Separator) -> Unit {
    override fun invoke(separator: Separator) {
        separator.addClass(AlrelinStyles.thinSeparator)
    }
}
