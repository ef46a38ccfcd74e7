/*
 * Holds a reference to TaskFX's stateProperty, whose TaskState value may be null.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.TaskFX
import io.alrelin.connect.models.TaskState

import javafx.beans.property.ObjectProperty

import kotlin.reflect.KProperty1

val TaskStateProperty: KProperty1<TaskFX, ObjectProperty<TaskState?>> = TaskFX::stateProperty
