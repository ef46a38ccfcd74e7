/*
 * Styles a separator as a thin rule with at least 20 pixels of height.
 */
package io.alrelin.acls

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Separator
import tornadofx.addClass

object UnsecuredTopicsSeparator : (Separator) -> Unit {
    override fun invoke(separator: Separator) {
        separator.minHeight = 20.0
        separator.addClass(AlrelinStyles.thinSeparator)
    }
}
