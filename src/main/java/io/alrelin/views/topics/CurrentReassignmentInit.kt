/*
 * A hook run on the current-reassignment component before it opens. It does nothing.
 */
package io.alrelin.views.topics

import tornadofx.Component

object CurrentReassignmentInit : (Component) -> Unit {
    override fun invoke(currentReassignment: Component) = Unit
}
