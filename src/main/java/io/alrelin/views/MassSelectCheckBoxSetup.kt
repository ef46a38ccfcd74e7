/*
 * Wires a header checkbox to the view's mass-select state and to the action that copies that state
 * to rows.
 */
package io.alrelin.views

import javafx.scene.control.CheckBox
import tornadofx.action

class MassSelectCheckBoxSetup(private val view : ConsumerGroupResetView) : Function1<CheckBox, Unit> {
    override fun invoke(checkbox: CheckBox) {
        checkbox.selectedProperty().bindBidirectional(view.massSelectState)
        checkbox.action(ResetSelectAllAction(view))
    }
}
