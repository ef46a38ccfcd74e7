/*
 * Applies a groups configuration returned by the dialog to the topics view and always reports
 * success.
 */
package io.alrelin.views.topics

import io.alrelin.groups.GroupsConfiguration

class ApplyGroupsConfig(private val topicsView: TopicsView) : (GroupsConfiguration) -> Boolean {
    override fun invoke(newConfig: GroupsConfiguration): Boolean {
        topicsView.updateConfig(newConfig.copy(enabled = true))
        topicsView.useGroups.value = true
        // Columns are rebuilt only after grouping is switched on, so they reflect the new
        // configuration.
        topicsView.updateDynamicColumns(topicsView.allTopics.items)
        return true
    }
}
