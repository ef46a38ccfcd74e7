/*
 * Event that carries the cluster configuration to switch to.
 */
package io.alrelin.views

import io.alrelin.models.ClusterConfigurationJson
import tornadofx.FXEvent

data class ChangeCluster(val cluster: ClusterConfigurationJson) : FXEvent()
