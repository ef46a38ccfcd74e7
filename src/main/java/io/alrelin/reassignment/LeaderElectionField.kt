/*
 * Builds the leader-election field. The label gets an info icon with an explanatory tooltip, and a
 * checkbox is bound to the fragment's leaderElection property and disabled once reassignment has
 * started.
 */
package io.alrelin.reassignment

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import javafx.scene.control.ContentDisplay
import tornadofx.Field
import tornadofx.checkbox
import tornadofx.disableWhen
import tornadofx.tooltip

class LeaderElectionField(private val fragment: TopicReassignmentFragment) : (Field) -> Unit {
    override fun invoke(field: Field) {
        field.label.graphic = FontAwesomeIconView(FontAwesomeIcon.INFO_CIRCLE)
        // The icon is placed to the right of the label text, so the tooltip hint follows the field
        // name.
        field.label.contentDisplay = ContentDisplay.RIGHT
        field.label.tooltip("After a reassignment, it's possible the partitions leader are not the preferred replicas. Check the \"Leader\" column in the \"Partitions\" tab of the topic.")

        field.checkbox(
                "Start a Preferred Replica Leader Election on this topic when reassignment succeeds",
                fragment.leaderElection
        ) {
            disableWhen(fragment.reassignmentStarted)
        }
    }
}
