/*
 * Listens for changes to the checked list and copies the combo box's checked items into the
 * fragment's selected brokers.
 */
package io.alrelin.reassignment

import io.alrelin.models.Node

import javafx.collections.ListChangeListener

import org.controlsfx.control.CheckComboBox

private class BrokerSelectionChangeListener(
    private val fragment: TopicReassignmentFragment,
    private val checkComboBox: CheckComboBox<Node>
) : (ListChangeListener.Change<out Node>) -> Unit {
    override fun invoke(change: ListChangeListener.Change<out Node>) {
        // The change details are ignored, and the whole checked list is reassigned each time.
        fragment.selectedBrokers.value = checkComboBox.checkModel.checkedItems
    }
}
