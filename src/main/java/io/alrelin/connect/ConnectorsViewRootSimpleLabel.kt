/*
 * Makes a label copyable and gives it a tooltip, both using the full text passed in.
 */
package io.alrelin.connect

import io.alrelin.enableCopy
import javafx.scene.control.Label
import tornadofx.tooltip

class ConnectorsViewRootSimpleLabel(private val text: String) : (Label) -> Unit {
    override fun invoke(label: Label) {
        label.enableCopy(text)
        label.tooltip(text)
    }
}
