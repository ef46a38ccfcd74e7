/*
 * Adds the Close button to a row that has bounds picking turned off, so clicks on the row's empty
 * area reach the nodes beneath it in the stack.
 */
package io.alrelin.views.clusterconfiguration

import javafx.scene.layout.HBox
import tornadofx.button

internal class CloseRowConfigurator(
    private val view: JumpstartClusterConfigurationView
) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        hbox.apply {
            isPickOnBounds = false
            button("Close", op = CloseButtonConfigurator(view))
        }
    }
}
