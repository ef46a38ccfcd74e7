/*
 * A property delegate that gets a `FeatureController` with tornadofx `find` on every read. It uses
 * the override scope and params fixed at construction, not the owning component's own scope.
 */
package io.alrelin.controllers

import io.alrelin.feature.FeatureController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class FeatureControllerDelegate(private val overrideScope: Scope, private val params: Map<*, Any?>)
  : ReadOnlyProperty<Component, FeatureController> {
  override fun getValue(thisRef: Component, property: KProperty<*>): FeatureController =
          find(FeatureController::class, overrideScope, params)
}
