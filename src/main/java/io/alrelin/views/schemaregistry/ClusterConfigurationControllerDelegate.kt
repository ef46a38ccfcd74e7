/*
 * A read-only property delegate that gets a ClusterConfigurationController from TornadoFX's find,
 * using the scope and parameters fixed when the delegate was built.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.controllers.ClusterConfigurationController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class ClusterConfigurationControllerDelegate(overrideScope: Scope, params: Map<*, Any>?) : ReadOnlyProperty<Component, ClusterConfigurationController> {
  private val overrideScope: Scope = overrideScope
  private val params: Map<*, Any>? = params
   override fun getValue(thisRef: Component, property: KProperty<*>): ClusterConfigurationController {
    // The lookup runs again on every read, and the owning component and the property are ignored.
    return find(ClusterConfigurationController::class, overrideScope, params)
  }
}
