/*
 * Counts the connectors whose state is FAILED, so a list with two failed entries gives 2; an empty
 * list gives 0 and a null list gives null.
 */
package io.alrelin.controllers

import io.alrelin.connect.models.ConnectorState
import io.alrelin.connect.models.ConnectorStatus
import javafx.collections.ObservableList

object ConnectorsInfoFailedConnectors : (ObservableList<ConnectorStatus>?) -> Int? {
    override fun invoke(connectors: ObservableList<ConnectorStatus>?): Int? {
        return connectors?.count { it.state == ConnectorState.FAILED }
    }
}
