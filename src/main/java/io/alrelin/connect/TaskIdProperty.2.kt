package io.alrelin.connect

import io.alrelin.connect.fx.TaskFX

import kotlin.reflect.KProperty1

/**
 * Property reference to a task's plain Int id, which is not observable and gets wrapped later.
 */
val TaskIdProperty: KProperty1<TaskFX, Int> = TaskFX::id
