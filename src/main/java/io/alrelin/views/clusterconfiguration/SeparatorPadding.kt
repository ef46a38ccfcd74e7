/*
 * Gives a separator 10 units of padding on the left and right, and none on the top and bottom.
 */
package io.alrelin.views.clusterconfiguration

import javafx.scene.control.Separator
import tornadofx.insets

object SeparatorPadding : (Separator) -> Unit {
    override fun invoke(separator: Separator) {
        separator.padding = insets(0, 10)
    }
}
