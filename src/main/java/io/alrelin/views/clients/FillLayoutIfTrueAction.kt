/*
 * Sets a pane's vertical grow priority from a flag: true gives ALWAYS, false gives SOMETIMES.
 */
package io.alrelin.views.clients

import javafx.scene.layout.Pane
import javafx.scene.layout.Priority
import tornadofx.vgrow

class FillLayoutIfTrueAction(val pane: Pane) : (Boolean) -> kotlin.Unit {
    override fun invoke(fill: Boolean) {
        pane.vgrow = if (fill) Priority.ALWAYS else Priority.SOMETIMES
    }
}
