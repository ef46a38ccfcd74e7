/*
 * A read-only property delegate that resolves a FeatureController through TornadoFX's find, with a
 * preset scope and optional parameters.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.feature.FeatureController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class FeatureControllerDelegate(overrideScope: Scope, params: Map<*, Any>?) : ReadOnlyProperty<Component, FeatureController> {
  private val overrideScope: Scope = overrideScope
  private val params: Map<*, Any>? = params
   override fun getValue(thisRef: Component, property: KProperty<*>): FeatureController {
    // Each access repeats the lookup; the component and property arguments are unused.
    return find(FeatureController::class, overrideScope, params)
  }
}
