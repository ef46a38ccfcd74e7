/*
 * Adds up every connector's failedTasks into one total, starting from 0, so an empty list gives 0
 * and a null list gives null.
 */
package io.alrelin.controllers

import io.alrelin.connect.models.ConnectorStatus
import javafx.collections.ObservableList

object ConnectorsInfoFailedTasks : (ObservableList<ConnectorStatus>?) -> Int? {
    override fun invoke(connectors: ObservableList<ConnectorStatus>?): Int? {
        return connectors?.fold(0) { acc, it -> acc + (it.failedTasks) }
    }
}
