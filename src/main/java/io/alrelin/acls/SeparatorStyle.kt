/*
 * Stateless separator styler, shared as one object: applies the thin separator class and a
 * 20-pixel minimum height.
 */
package io.alrelin.acls

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Separator
import tornadofx.addClass

object SeparatorStyle : (Separator) -> Unit {
    override fun invoke(separator: Separator) {
        separator.minHeight = 20.0
        separator.addClass(AlrelinStyles.thinSeparator)
    }
}
