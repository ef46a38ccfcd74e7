/*
 * Turns each upstream pair of a Connect service and its connector names into one list of
 * ConnectorFX items, each bound to that service.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.connect.service.KafkaConnectService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class AllConnectorNamesFlow(
    private val upstream: Flow<Pair<KafkaConnectService, List<String>>>
) : Flow<List<ConnectorFX>> {
    /**
     * Emits once per upstream item, in order; an empty name list still emits an empty list.
     */
    override suspend fun collect(collector: FlowCollector<List<ConnectorFX>>) =
        upstream.collect { (c, names) ->
            collector.emit(names.map {
                ConnectorFX(kcInstance = c, name = it)
            })
        }
}
