/*
 * Reruns the fragment's strategy simulation whenever the broker list changes, ignoring the new
 * list value.
 */
package io.alrelin.reassignment

import io.alrelin.models.Node

import javafx.collections.ObservableList

private class SimulateOnBrokersChange(private val fragment: TopicReassignmentFragment) : (ObservableList<Node>?) -> Unit {
    override fun invoke(change: ObservableList<Node>?) {
        fragment.simulateStrategy()
    }
}
