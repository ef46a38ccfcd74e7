/*
 * Attaches a rolling-restart configuration to the cluster currently selected in the Kafka admin
 * controller, then persists that cluster through the cluster configuration controller.
 */
package io.alrelin.rollingrestart

import io.alrelin.controllers.ClusterConfigurationController
import io.alrelin.controllers.KafkaAdminController
import tornadofx.Controller

class RollingRestartConfigurationController : Controller() {
  private val kafkaAdminController: KafkaAdminController by inject()
  private val clusterConfigurationController: ClusterConfigurationController by inject()

  fun save(cc: RollingRestartConfig) {
    // Throws a NullPointerException when no cluster is selected, so nothing is saved.
    val clusterConfiguration = kafkaAdminController.selectedClusterProperty.value!!
    clusterConfiguration.rollingRestart = cc
    clusterConfigurationController.createOrUpdate(clusterConfiguration)
  }
}
