/*
 * Handles the event raised when instances are found on a different cluster id by calling
 * getConnectorsInfoUpdate on the held controller, with the same scope and properties this handler
 * was built with. The event's own data is not read.
 */
package io.alrelin.controllers

import io.alrelin.connect.KCInstancesFoundOnDifferentClusterIdEvent
import io.alrelin.connect.models.ConnectorStatus
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleListProperty
import kotlinx.coroutines.CoroutineScope
import tornadofx.EventContext

class ConnectorsInfoUnsubscribe(private val coroutineScope: CoroutineScope, private val controller: InfoBlocksController, private val connectorsProperty: SimpleListProperty<ConnectorStatus>, private val failingInstancesProperty: SimpleListProperty<String>, private val instancesCountProperty: SimpleIntegerProperty) : (EventContext, KCInstancesFoundOnDifferentClusterIdEvent) -> Unit  {
    override fun invoke(context: EventContext, event: KCInstancesFoundOnDifferentClusterIdEvent) {
        controller.getConnectorsInfoUpdate(coroutineScope, connectorsProperty, failingInstancesProperty, instancesCountProperty)
        // Unsubscribing right after the call makes this handler run once; without it each later
        // event of this type would call getConnectorsInfoUpdate again.
        context.unsubscribe()
    }
}
