/*
 * Supplies a ClusterConfigurationController to a TornadoFX Component as a read-only delegated
 * property.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.controllers.ClusterConfigurationController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class ClusterConfigurationControllerDelegate(
        private val overrideScope: Scope,
        private val params: Map<String, Any>?
) : ReadOnlyProperty<Component, ClusterConfigurationController> {

    /**
     * Each read calls find in overrideScope rather than the component's own scope, and ignores
     * thisRef and the property.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>) =
            find(ClusterConfigurationController::class, overrideScope, params)
}
