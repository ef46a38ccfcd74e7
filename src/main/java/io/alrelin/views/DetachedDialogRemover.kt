/*
 * Invoked with any view, removes the captured stage from MainView.detachedDialogs, ignoring the
 * view.
 */
package io.alrelin.views

import javafx.stage.Stage
import tornadofx.UIComponent

internal class DetachedDialogRemover (
    private val stage: Stage
) : (UIComponent) -> Unit {
    override fun invoke(view: UIComponent) {
        MainView.detachedDialogs.remove(stage)
    }
}
