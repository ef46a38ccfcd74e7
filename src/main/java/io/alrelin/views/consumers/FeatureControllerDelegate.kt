/*
 * Delegate that looks up a FeatureController with TornadoFX find on every read, using the scope
 * and params fixed at construction instead of the owning component's.
 */
package io.alrelin.views.consumers

import io.alrelin.feature.FeatureController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class FeatureControllerDelegate(val overrideScope: Scope, val params: Map<String, Any?>): ReadOnlyProperty<Component, FeatureController> {

  override fun getValue(thisRef: Component, property: KProperty<*>): FeatureController {
    return find<FeatureController>(overrideScope, params)
  }
}
