/*
 * Gives a separator a 20-pixel minimum height and the thin separator style.
 */
package io.alrelin.acls

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Separator
import tornadofx.addClass

internal object SeparatorInit : (Separator) -> Unit {
    override fun invoke(separator: Separator) {
        separator.minHeight = 20.0
        separator.addClass(AlrelinStyles.thinSeparator)
    }
}
