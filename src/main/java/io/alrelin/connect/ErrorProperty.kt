/*
 * Holds a reference to TaskFX's errorProperty, which can be read from any TaskFX.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.TaskFX

import javafx.beans.property.StringProperty

import kotlin.reflect.KProperty1

val ErrorProperty: KProperty1<TaskFX, StringProperty> = TaskFX::errorProperty
