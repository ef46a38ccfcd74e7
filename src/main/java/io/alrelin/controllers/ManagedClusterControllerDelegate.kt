/*
 * A property delegate that gets a `ManagedClusterController` through tornadofx `find` on each
 * read. It uses the override scope and params given at construction instead of the component's own
 * scope.
 */
package io.alrelin.controllers

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class ManagedClusterControllerDelegate(private val overrideScope: Scope, private val params: Map<*, Any?>)
  : ReadOnlyProperty<Component, ManagedClusterController> {
  override fun getValue(thisRef: Component, property: KProperty<*>): ManagedClusterController =
          find(ManagedClusterController::class, overrideScope, params)

}
