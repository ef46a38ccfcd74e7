/*
 * Replaces the broker choices with the loaded brokers, then checks them all.
 */
package io.alrelin.reassignment

import io.alrelin.models.Node

private fun TopicReassignmentFragment.applyLoadedBrokers(brokers: List<Node>) {
    brokersCombobox.items.setAll(brokers)
    brokersCombobox.checkModel.checkAll()
}
