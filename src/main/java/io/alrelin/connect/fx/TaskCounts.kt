package io.alrelin.connect.fx

import io.alrelin.connect.models.TaskState
import io.alrelin.connect.models.TaskStatus

/**
 * Task counts of a connector, null while its tasks are unknown.
 */
fun List<TaskStatus>?.countRunningTasks(): Int? = this?.count { it.isRunning }

/**
 * Null stays null and an empty list gives 0, so unknown tasks and no tasks stay distinct.
 */
fun List<TaskStatus>?.countPausedTasks(): Int? = this?.count { it.isPaused }

fun List<TaskStatus>?.countFailedTasks(): Int? = this?.count { it.hasFailed }

/**
 * How many tasks stand in each state; states without a task are left out.
 */
fun List<TaskStatus>?.countTasksByState(): Map<TaskState, Int>? = this?.groupingBy { it.state }?.eachCount()
