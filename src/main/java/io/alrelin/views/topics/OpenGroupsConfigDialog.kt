/*
 * Opens a modal dialog for editing topic groups. It is seeded with the selected cluster's raw
 * group configuration and the names of all loaded topics. On success, ApplyGroupsConfig pushes the
 * result back into the view.
 */
package io.alrelin.views.topics

import io.alrelin.analytics.tracking.AnalyticsObject
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.groups.GroupsConfigurationDialog

class OpenGroupsConfigDialog(private val topicsView: TopicsView) : () -> Unit {
    override fun invoke() {
        val analyticsObject: AnalyticsObject = Cluster.Topics
        val configuration = topicsView.selectedCluster.topicGroupsConfig.raw()
        val topicNames = topicsView.allTopics.items.map { it.name }
        val dialog = GroupsConfigurationDialog(
            origin = analyticsObject,
            entityName = "topic",
            originalConfig = configuration,
            items = topicNames,
            callbackOnSuccess = ApplyGroupsConfig(topicsView),
        )
        dialog.openModal()
    }
}
