/*
 * Collects connectors from connectController in parallel batches, sorts each batch by name, trims
 * it to the room left under the limit, then appends it to filteredConnectors and requests its
 * info.
 */
package io.alrelin.connect

import io.alrelin.common.parCollectUnordered
import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.feature.Limit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

internal suspend fun ConnectorsView.loadConnectors(scope: CoroutineScope): List<Unit> =
    connectController
        .allConnectorNames()
        .parCollectUnordered(scope, connectController.configModel.parallelismLevel) { connectors ->
            val sorted = connectors.sortedBy { it.name }

            // filter from limit
            val con = when (limit) {
                is Limit.Limited ->
                    if (limit.isLimitReached(filteredConnectors.items.size)) {
                        emptyList<ConnectorFX>()
                    } else {
                        // With a limit of 50 and 45 items already shown, only the first 5
                        // connectors of this batch are taken.
                        sorted.take(limit.limit - filteredConnectors.items.size)
                    }
                Limit.Unlimited -> sorted
            }

            if (con.isNotEmpty()) {
                // Items are added on the JavaFX thread, while sorting and updateInfo stay on the
                // collecting coroutine.
                withContext(Dispatchers.JavaFx) {
                    filteredConnectors.items.addAll(con)
                }
                connectController.updateInfo(con)
            }
        }
