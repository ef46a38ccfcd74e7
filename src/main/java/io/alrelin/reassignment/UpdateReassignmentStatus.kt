/*
 * Marks the fragment's reassignment as finished and records whether it succeeded.
 */
package io.alrelin.reassignment

import io.alrelin.kafka.models.ReassignmentStatus

fun CurrentReassignmentFragment.updateReassignmentStatus() {
    reassignmentFinished.value = true
    // Succeeds only if every proposal entry is COMPLETED, and all returns true for an empty
    // proposal.
    reassignmentSuccessful.value = proposal.all { it.status == ReassignmentStatus.COMPLETED }
}
