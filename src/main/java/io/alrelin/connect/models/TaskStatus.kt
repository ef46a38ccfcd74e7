/*
 * Describes one task's state, worker and optional error, with booleans derived from the state at
 * construction.
 */
package io.alrelin.connect.models

data class TaskStatus(
    val id: Int,
    val state: TaskState,
    val workerId: String,
    val error: String? = null
) {
    val isRunning: Boolean = state == TaskState.RUNNING
    val hasFailed: Boolean = state == TaskState.FAILED
    val isPaused: Boolean = state == TaskState.PAUSED
}
