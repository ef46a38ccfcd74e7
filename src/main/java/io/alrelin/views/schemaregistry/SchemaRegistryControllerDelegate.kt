/*
 * A read-only property delegate that returns a SchemaRegistryController found via TornadoFX's
 * find, in the scope and with the parameters passed in.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.schemaregistry.SchemaRegistryController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class SchemaRegistryControllerDelegate(overrideScope: Scope, params: Map<*, Any>?) : ReadOnlyProperty<Component, SchemaRegistryController> {
  private val overrideScope: Scope = overrideScope
  private val params: Map<*, Any>? = params
   override fun getValue(thisRef: Component, property: KProperty<*>): SchemaRegistryController {
    // Nothing is stored here, so every read performs a fresh find call with those values.
    return find(SchemaRegistryController::class, overrideScope, params)
  }
}
