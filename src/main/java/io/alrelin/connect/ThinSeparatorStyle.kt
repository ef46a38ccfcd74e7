/*
 * Styles a separator with the thin separator CSS class and a 20 px minimum height.
 */
package io.alrelin.connect

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Separator
import tornadofx.addClass

object ThinSeparatorStyle : (Separator) -> Unit {

    override fun invoke(separator: Separator) {
        with(separator) {
            minHeight = 20.0
            addClass(AlrelinStyles.thinSeparator)
        }
    }
}
