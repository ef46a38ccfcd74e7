/*
 * When both the flag and leaderElection are true, launches the election in a coroutine and routes
 * failures to LeaderElectionErrorHandler.
 */
package io.alrelin.reassignment

import io.alrelin.fail

import kotlinx.coroutines.launch

internal class LeaderElectionToggleHandler(private val fragment: TopicReassignmentFragment) : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        if (flag && fragment.leaderElection.value) {
            fragment.launch { launchPreferredLeaderElection(fragment) }.fail(LeaderElectionErrorHandler(fragment))
        }
    }
}
