/*
 * Opens a modal error dialog with a message, optional exception and log, queued through runLater.
 */
package io.alrelin.kjavafx

import io.alrelin.views.ErrorMessageDialog
import javafx.stage.Window
import tornadofx.FX
import tornadofx.UIComponent
import tornadofx.runLater

object kDialogs {
    fun showError(msg: String, ex: Throwable? = null, log: LogFile? = null, owner: Window = FX.primaryStage) {
        runLater {
            ErrorMessageDialog(msg, ex, log).openModal(owner = owner)
        }
    }

    /**
     * Same as above, but the dialog is owned by the component's current window.
     */
    fun UIComponent.showError(msg: String, ex: Throwable? = null, log: LogFile? = null) {
        runLater {
            ErrorMessageDialog(msg, ex, log).openModal(owner = currentWindow)
        }
    }
}
