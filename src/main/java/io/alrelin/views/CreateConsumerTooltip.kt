/*
 * Makes a callable that binds a tooltip's text to whether more consumers can be created, showing
 * either the creation hint with its shortcut or a limit message.
 */
package io.alrelin.views

import javafx.beans.binding.Bindings
import javafx.scene.control.Tooltip
import javafx.scene.input.KeyCombination

class CreateConsumerTooltip(private val view: MainView, private val cut: KeyCombination) : (Tooltip) -> Unit {
    override fun invoke(tooltip: Tooltip) {
        // The limit message is read once, when the binding is made, so later changes to it do not
        // reach the tooltip.
        tooltip.textProperty().bind(Bindings.`when`(view.clusterViewModel.consumers.canCreateMoreConsumers).then("Create a new consumer [${cut.displayText}]").otherwise(view.clusterViewModel.consumers.consumersLimitMessage.value))
    }
}
