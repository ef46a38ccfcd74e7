/*
 * Property delegate that resolves ClusterConfigurationController through TornadoFX find, using a
 * scope and params fixed at construction.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.controllers.ClusterConfigurationController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class ClusterControllerDelegate(private val overrideScope : Scope, private val params: Map<*, *>) :
    ReadOnlyProperty<Component, ClusterConfigurationController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): ClusterConfigurationController {
        // The owning component and the property are ignored, and each read repeats the lookup in
        // overrideScope, not in the component's own scope.
        return find(ClusterConfigurationController::class, scope = overrideScope, params = params)
    }
}
