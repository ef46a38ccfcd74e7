/*
 * Copies a map from partition to replica ids into the fragment's proposal entries.
 */
package io.alrelin.reassignment

import tornadofx.asObservable

internal fun TopicReassignmentFragment.syncReplicas(proposalRaw: Map<Int, List<Int>>) {
    // Cleared first, so partitions missing from the map end up with no replicas.
    proposal.forEach { it.replicasTo.clear() }
    proposalRaw.forEach { (key, value) ->
        val assignment = proposal.find { p -> p.partition == key }
        assignment?.replicasTo = value.toMutableList().asObservable()
    }
}
