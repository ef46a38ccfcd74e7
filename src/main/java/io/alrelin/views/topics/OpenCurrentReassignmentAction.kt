/*
 * Looks up the current-reassignment fragment, runs its no-op init hook, and opens the fragment in
 * a window with no owner.
 */
package io.alrelin.views.topics

import io.alrelin.reassignment.CurrentReassignmentFragment
import tornadofx.find

class OpenCurrentReassignmentAction(val view: TopicsView) : () -> Unit {
    override fun invoke() {
        val currentReassignment = view.find<CurrentReassignmentFragment>()
        CurrentReassignmentInit(currentReassignment)
        currentReassignment.openWindow(owner = null)
    }
}
