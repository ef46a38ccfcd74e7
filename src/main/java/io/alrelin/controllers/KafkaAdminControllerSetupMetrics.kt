/*
 * Builds and initialises the `MetricsController` for a cluster, registers it in the main view
 * scope and returns it. When metrics are enabled, it first shows a progress message naming the
 * chosen method and the first broker.
 */
package io.alrelin.controllers

import io.alrelin.feature.FeatureController
import io.alrelin.metrics.MetricsController
import io.alrelin.models.ClusterConfigurationJson
import javafx.beans.property.Property
import tornadofx.Scope
import tornadofx.runLater

internal suspend fun KafkaAdminController.setupMetrics(
        cluster: ClusterConfigurationJson,
        featureController: FeatureController,
        mainViewScope: Scope,
        progressMessage: Property<String>
): MetricsController {
    if (cluster.metrics.enabled) {
        // The message property is set through `runLater`, so the change happens on the JavaFX
        // application thread and not on the thread running this suspend function.
        runLater {
            progressMessage.value = "Checking metrics using ${cluster.metrics.selectedMethod.show()} " +
                    "on ${cluster.firstBrokerHostname()}..."
        }
    }
    // If the first broker hostname is null, an empty string is passed instead.
    val metricsController = MetricsController(this, featureController, cluster.metrics, cluster.firstBrokerHostname().orEmpty())
    metricsController.initController()
    setInScope(metricsController, mainViewScope)
    return metricsController
}
