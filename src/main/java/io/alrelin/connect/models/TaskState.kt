/*
 * Enumerates task states; TaskStatus derives flags for three of them.
 */
package io.alrelin.connect.models

enum class TaskState {
    RUNNING,
    FAILED,
    PAUSED,
    UNASSIGNED,
    DESTROYED
}
