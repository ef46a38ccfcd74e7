/*
 * Reports a failed preferred replica leader election through the fragment's alert, passing along
 * the exception.
 */
package io.alrelin.reassignment

import io.alrelin.safeAlert

internal class LeaderElectionErrorHandler(private val fragment: TopicReassignmentFragment) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        fragment.safeAlert("Error launch a Preferred Replica Leader Election", ex)
    }
}
