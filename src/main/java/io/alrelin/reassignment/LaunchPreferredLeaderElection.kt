/*
 * Suspends while the admin client launches an election for this topic.
 */
package io.alrelin.reassignment

internal suspend fun launchPreferredLeaderElection(fragment: TopicReassignmentFragment) {
    fragment.kafkaAdminController.kafkaAdmin.launchElection(fragment.topic.name)
}
