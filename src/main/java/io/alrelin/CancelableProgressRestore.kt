/*
 * Holds a button's previous graphic, action handler and text, and when invoked with no arguments
 * passes all three back to launchWithProgressCancelableRestore on that button.
 */
package io.alrelin

import javafx.event.ActionEvent
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.control.ButtonBase

private class CancelableProgressRestore(
    private val button: ButtonBase,
    private val oldGraphic: Node?,
    private val oldAction: EventHandler<ActionEvent>?,
    private val oldText: String,
) : () -> Unit {
    override fun invoke() {
        button.launchWithProgressCancelableRestore(
            oldGraphic = this.oldGraphic,
            oldAction = this.oldAction,
            oldText = this.oldText,
        )
    }
}
