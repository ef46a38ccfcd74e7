/*
 * Renders each strategy with a ReassignStrategyListCell tied to allowChangeReplicationFactor, and
 * disables the combo box while reassignmentStarted is true.
 */
package io.alrelin.reassignment

import javafx.scene.control.ComboBox

import tornadofx.disableWhen

internal class StrategyComboBoxConfigurator(private val fragment: TopicReassignmentFragment) :
    (ComboBox<ReassignStrategy>) -> Unit {
    override fun invoke(comboBox: ComboBox<ReassignStrategy>) {
        comboBox.setCellFactory {
            ReassignStrategyListCell(fragment.allowChangeReplicationFactor)
        }
        comboBox.disableWhen(fragment.reassignmentStarted)
    }
}
