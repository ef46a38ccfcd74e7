/*
 * Suspends while fetching every deployed connector with its status. It then stores the connector
 * list, the failing instances and the answering-instance count in the given properties. Last, it
 * announces the connector total on the event bus.
 */
package io.alrelin.controllers

import io.alrelin.connect.models.ConnectorStatus
import io.alrelin.views.ClusterNumber
import io.alrelin.views.ClusterNumberType
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleListProperty
import tornadofx.FX
import tornadofx.asObservable

suspend fun InfoBlocksController.updateConnectorsInfo(
        connectorsProperty: SimpleListProperty<ConnectorStatus>,
        failingInstancesProperty: SimpleListProperty<String>,
        instancesCountProperty: SimpleIntegerProperty
) {
    val (failingInstances, connectors) = connectController.allDeployedConnectorsWithStatus()
    connectorsProperty.value = connectors.asObservable()
    failingInstancesProperty.value = failingInstances.asObservable()
    // Only instances that answered are counted
    instancesCountProperty.value = connectController.instancesCount - failingInstances.size
    FX.eventbus.fire(ClusterNumber(ClusterNumberType.CONNECTORS, connectors.size))
}
