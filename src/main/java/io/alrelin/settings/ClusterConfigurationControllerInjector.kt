/*
 * Property delegate that returns a ClusterConfigurationController from TornadoFX find, using the
 * scope and params given at construction instead of the owning component's own scope.
 */
package io.alrelin.settings

import io.alrelin.controllers.ClusterConfigurationController

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class ClusterConfigurationControllerInjector(
    private val overrideScope: Scope,
    private val params: Map<String, Any?>
): ReadOnlyProperty<Component, ClusterConfigurationController> {
    /**
     * Ignores thisRef and the property, so each read repeats the same lookup.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>): ClusterConfigurationController =
        find<ClusterConfigurationController>(overrideScope, params)
}
