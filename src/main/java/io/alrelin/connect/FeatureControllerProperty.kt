/*
 * Property delegate that resolves a FeatureController through TornadoFX find, using the scope and
 * params fixed at construction.
 */
package io.alrelin.connect

import io.alrelin.feature.FeatureController
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FeatureControllerProperty(private val overrideScope: Scope, private val params: Map<*,*>?):  ReadOnlyProperty<Component, FeatureController> {
    /**
     * Each read repeats the lookup, and the receiver plays no part in it.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>): FeatureController = find(overrideScope, params)
}
