/*
 * Property delegate that returns a FeatureController from TornadoFX find, using the scope and
 * params given at construction instead of the owning component's scope.
 */
package io.alrelin.settings

import io.alrelin.feature.FeatureController

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class FeatureControllerInjector(
    private val overrideScope: Scope,
    private val params: Map<String, Any?>
): ReadOnlyProperty<Component, FeatureController> {
    /**
     * Each read repeats the lookup and ignores the delegating component.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>): FeatureController =
        find<FeatureController>(overrideScope, params)
}
