/*
 * Gives a separator the AlrelinStyles.thinSeparator class and a minimum height of 20 pixels.
 */
package io.alrelin.ksqldb

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Separator
import tornadofx.addClass

object ThinSeparatorStyle : (Separator) -> Unit {
    override operator fun invoke(separator: Separator) {
        separator.minHeight = 20.0
        separator.addClass(AlrelinStyles.thinSeparator)
    }
}
