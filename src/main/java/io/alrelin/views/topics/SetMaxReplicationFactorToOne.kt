/*
 * Sets the view's maximum replication factor to the fixed value one.
 */
package io.alrelin.views.topics

class SetMaxReplicationFactorToOne(
    private val view: CreateTopicView
) {

    suspend operator fun invoke() {
        view.maxReplicationFactor.value = 1
    }
}
