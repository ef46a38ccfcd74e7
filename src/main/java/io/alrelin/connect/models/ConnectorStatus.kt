/*
 * Reports a connector's state, worker and per-task statuses, with task counts by state.
 */
package io.alrelin.connect.models

data class ConnectorStatus(
    val name: String,
    val type: String,
    val state: ConnectorState,
    val workerId: String,
    val tasks: List<TaskStatus>
) {
    /**
     * Counts are computed once, when the object is built.
     */
    val runningTasks = tasks.count { it.isRunning }
    val pausedTasks = tasks.count { it.isPaused }
    val failedTasks = tasks.count { it.hasFailed }
}
