/*
 * Styles a header separator with the thin separator class and a minimum height of 20, for use as a
 * builder callback.
 */
package io.alrelin.kstreams

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Separator
import tornadofx.addClass

internal object HeaderSeparator : (Separator) -> Unit {

    override fun invoke(separator: Separator) {
        separator.minHeight = 20.0
        separator.addClass(AlrelinStyles.thinSeparator)
    }
}
