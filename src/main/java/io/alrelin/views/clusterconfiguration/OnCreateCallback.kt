/*
 * Receives the created cluster's configuration and does nothing with it, so calling it has no
 * effect.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.models.ClusterConfigurationJson

internal object OnCreateCallback : (ClusterConfigurationJson) -> Unit {
    override fun invoke(json: ClusterConfigurationJson) {
        // On Cluster creation callback
    }

}
