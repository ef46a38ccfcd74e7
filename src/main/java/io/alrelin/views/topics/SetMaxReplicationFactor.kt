/*
 * Sets the view's maximum replication factor to the value given at construction.
 */
package io.alrelin.views.topics

class SetMaxReplicationFactor(
    private val view: CreateTopicView,
    private val maxRf: Int) {

    suspend operator fun invoke() {
        view.maxReplicationFactor.value = maxRf
    }
}
