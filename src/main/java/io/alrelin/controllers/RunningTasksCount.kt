package io.alrelin.controllers

import io.alrelin.connect.models.ConnectorStatus
import javafx.collections.ObservableList

/**
 * Null list yields null, not zero; each status contributes its running plus paused task counts.
 */
object RunningTasksCount {
    // Paused tasks are counted as running too
    operator fun invoke(
        it: ObservableList<ConnectorStatus>?
    ) = it?.sumBy { status -> status.runningTasks + status.pausedTasks }
}
