/*
 * TornadoFX event that carries a list of cluster configurations, which may be empty.
 */
package io.alrelin.views.welcome

import io.alrelin.models.ClusterConfigurationJson
import tornadofx.FXEvent

class ClustersImport(val clusters: List<ClusterConfigurationJson>) : FXEvent()
