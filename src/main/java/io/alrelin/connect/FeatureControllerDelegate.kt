/*
 * Delegated property that resolves a FeatureController via TornadoFX find with the scope and
 * params fixed at construction, repeating the lookup on each read.
 */
package io.alrelin.connect

import io.alrelin.feature.FeatureController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class FeatureControllerDelegate(private val overrideScope: Scope, private val params: Map<*, Any?>?)
    : ReadOnlyProperty<Component, FeatureController> {

    override fun getValue(thisRef: Component, property: KProperty<*>): FeatureController {
        return find<FeatureController>(overrideScope, params)
    }

}
