/*
 * Counts the connectors whose state is RUNNING or PAUSED and leaves out every other state. A null
 * list gives null instead of zero.
 */
package io.alrelin.controllers

import io.alrelin.connect.models.ConnectorState
import io.alrelin.connect.models.ConnectorStatus
import javafx.collections.ObservableList

object RunningConnectorsCount {
    // Paused connectors are counted as running too
    operator fun invoke(
            it: ObservableList<ConnectorStatus>?
    ) = it?.count { status -> status.state == ConnectorState.RUNNING || status.state == ConnectorState.PAUSED }
}
