package io.alrelin.brokers

import io.alrelin.models.Node
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BrokersLoadSupervisor(
    private val view: BrokersView,
    private val brokers: List<Node>
) {

    // Both loads run as sibling coroutines inside the caller's supervisor scope
    suspend fun CoroutineScope.loadAll() {
        // Each launch returns at once, so a failure or delay in loading details does not hold back
        // the status load.
        launch { view.loadPartitions(brokers) }
        launch { view.loadSizes(brokers) }
    }
}
