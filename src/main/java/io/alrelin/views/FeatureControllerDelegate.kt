/*
 * Resolves a FeatureController through TornadoFX's find. It uses the scope and params the delegate
 * was built with, not the owning component's.
 */
package io.alrelin.views

import io.alrelin.feature.FeatureController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class FeatureControllerDelegate(
    private val overrideScope: Scope,
    private val params: Map<String, Any?>?,
) : ReadOnlyProperty<Component, FeatureController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): FeatureController {
        // Looks the controller up again on each read. The component passed as thisRef is ignored.
        return find(overrideScope, params)
    }
}
