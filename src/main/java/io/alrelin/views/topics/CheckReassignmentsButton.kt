/*
 * Adds a "Check Reassignments" button to a given HBox, with its styling and click action set by
 * ReassignmentButtonStyle.
 */
package io.alrelin.views.topics

import javafx.scene.layout.HBox
import tornadofx.button

class CheckReassignmentsButton(val view: TopicsView) : (HBox) -> Unit {
    override fun invoke(featureAwareBox: HBox) {
        featureAwareBox.button(
            "Check Reassignments",
            op = ReassignmentButtonStyle(view)
        )
    }
}
