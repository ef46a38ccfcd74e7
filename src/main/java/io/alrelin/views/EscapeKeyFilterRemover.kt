/*
 * Invoked with any view, unregisters the captured KEY_PRESSED filter from the captured stage; the
 * view argument is not used.
 */
package io.alrelin.views

import javafx.event.EventHandler
import javafx.scene.input.KeyEvent
import javafx.stage.Stage
import tornadofx.UIComponent

internal class EscapeKeyFilterRemover (
    private val stage: Stage,
    private val eventFilter: EventHandler<KeyEvent>
) : (UIComponent) -> Unit {
    override fun invoke(view: UIComponent) {
        stage.removeEventFilter(KeyEvent.KEY_PRESSED, eventFilter)
    }
}
