/*
 * Matches a cluster when its name contains the search text, ignoring case; an empty search matches
 * every cluster.
 */
package io.alrelin.views.welcome

import io.alrelin.models.ClusterConfigurationJson

object ClusterSearchFilter : (String, ClusterConfigurationJson) -> Boolean {
    override fun invoke(search: String, cluster: ClusterConfigurationJson): Boolean {
        return cluster.clusterName.contains(search, true)
    }
}
