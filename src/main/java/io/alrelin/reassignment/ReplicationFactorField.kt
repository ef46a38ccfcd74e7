/*
 * Builds the replication factor spinner, bound to newReplicationFactor, with a label beside it
 * that shows the topic's current factor. The spinner starts pinned to the current factor, and its
 * maximum is raised only when selectedBrokers changes.
 */
package io.alrelin.reassignment

import io.alrelin.IntToStringConverter
import io.alrelin.models.Node
import javafx.collections.ObservableList
import javafx.scene.control.SpinnerValueFactory
import tornadofx.Field
import tornadofx.disableWhen
import tornadofx.label
import tornadofx.onChange
import tornadofx.px
import tornadofx.spinner
import tornadofx.stripNonInteger
import tornadofx.style

class ReplicationFactorField(private val fragment: TopicReassignmentFragment) : (Field) -> Unit {
    override fun invoke(field: Field) {
        // Min, max and initial value are all the current factor, so the range holds a single value
        // until a broker selection change widens max.
        field.spinner(
                min = fragment.topic.replicationFactor,
                max = fragment.topic.replicationFactor,
                initialValue = fragment.topic.replicationFactor,
                amountToStepBy = 1,
                editable = true,
                property = fragment.newReplicationFactor
        ) {
            maxWidth = 80.0
            editor.stripNonInteger()
            disableWhen(fragment.reassignmentStarted)
            fragment.selectedBrokers.onChange { brokers: ObservableList<Node>? ->
                // The replication factor can't exceed the number of distinct brokers involved
                val selected = brokers ?: listOf()
                val assigned = fragment.topic.partitions?.flatMap { it.replicas } ?: listOf()
                // A set drops duplicate nodes. For example, selecting brokers 1 and 3 while
                // replicas sit on 1 and 2 gives {1,2,3}, so max becomes 3. Min never changes, so
                // the factor cannot go below its current value.
                val availableNodes = (selected + assigned).toSet()
                valueFactory.converter = IntToStringConverter()
                (valueFactory as SpinnerValueFactory.IntegerSpinnerValueFactory).max = availableNodes.size
            }
        }
        field.label("(Current value: ${fragment.topic.replicationFactor})") {
            style {
                fontSize = 14.px
            }
        }
    }
}
