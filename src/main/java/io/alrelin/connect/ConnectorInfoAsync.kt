/*
 * Starts a concurrent fetch of one connector's definition and status in the receiving scope,
 * pairing the result with the requesting ConnectorFX.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.connect.models.Connector
import io.alrelin.connect.models.ConnectorStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

private fun CoroutineScope.connectorInfoAsync(
    it: ConnectorFX
): Deferred<Pair<ConnectorFX, Pair<Connector, ConnectorStatus>>> =
    async {
        val (instance, name) = it.kcInstance to it.name
        it to instance.singleConnectorInfoAndStatus_Slow(name)
    }
