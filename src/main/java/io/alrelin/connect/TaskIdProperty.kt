package io.alrelin.connect

import io.alrelin.connect.fx.TaskFX
import kotlin.reflect.KMutableProperty1

/**
 * A singleton property reference that delegates reading, writing and reflection to TaskFX::id.
 */
internal object TaskIdProperty : KMutableProperty1<TaskFX, Int> by TaskFX::id
