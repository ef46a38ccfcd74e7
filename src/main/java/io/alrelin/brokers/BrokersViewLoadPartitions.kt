/*
 * Fetches partition data for the given brokers, then re-sorts and refreshes tv.
 */
package io.alrelin.brokers

import io.alrelin.models.Node
import io.alrelin.sortAndRefresh

internal suspend fun BrokersView.loadPartitions(brokers: List<Node>) {
    kafkaAdminController.kafkaAdmin.getAndSetPartitions(brokers)
    tv.sortAndRefresh()
}
