package io.alrelin.views

import javafx.event.EventHandler
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.stage.Stage
import tornadofx.UIComponent
import tornadofx.View
import tornadofx.borderpane
import tornadofx.whenUndockedOnce

/**
 * The main window's root view.
 */
class MainView : View("Alrelin") {

    override val root = borderpane {
        prefWidth = 1280.0
        prefHeight = 800.0
    }

    companion object {
        /** What the Escape key does in a detached window. */
        sealed class EscapeKeyBehavior {
            object EscapeCloses : EscapeKeyBehavior()

            class EscapeRequiresConfirm(val onEscape: (Stage) -> Unit) : EscapeKeyBehavior()
        }

        /** The windows opened with [openDetached] that are still open. */
        val detachedDialogs = mutableListOf<Stage>()

        /**
         * Opens the view in a window of its own, not owned by the main window.
         */
        fun openDetached(view: UIComponent, escapeKeyBehavior: EscapeKeyBehavior = EscapeKeyBehavior.EscapeCloses): Stage {
            val stage = view.openWindow(owner = null, escapeClosesWindow = escapeKeyBehavior is EscapeKeyBehavior.EscapeCloses)!!
            detachedDialogs += stage
            view.whenUndockedOnce(MainViewOpenDetached1(stage))
            if (escapeKeyBehavior is EscapeKeyBehavior.EscapeRequiresConfirm) {
                val eventFilter = EventHandler<KeyEvent> { event ->
                    if (event.code == KeyCode.ESCAPE) {
                        event.consume()
                        escapeKeyBehavior.onEscape(stage)
                    }
                }
                stage.addEventFilter(KeyEvent.KEY_PRESSED, eventFilter)
                view.whenUndockedOnce(MainViewOpenDetached2(stage, eventFilter))
            }
            return stage
        }
    }
}
