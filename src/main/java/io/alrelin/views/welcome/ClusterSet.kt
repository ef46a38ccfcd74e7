/*
 * TornadoFX event that carries one cluster configuration to its subscribers.
 */
package io.alrelin.views.welcome

import io.alrelin.models.ClusterConfigurationJson
import tornadofx.FXEvent

class ClusterSet(val cluster: ClusterConfigurationJson) : FXEvent()
