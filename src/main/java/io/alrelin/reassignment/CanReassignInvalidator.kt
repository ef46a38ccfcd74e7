/*
 * Marks the fragment's canReassign value invalid whenever invoked, taking no input.
 */
package io.alrelin.reassignment

private class CanReassignInvalidator(private val fragment: TopicReassignmentFragment) : () -> Unit {
    override fun invoke() {
        fragment.canReassign.invalidate()
    }
}
