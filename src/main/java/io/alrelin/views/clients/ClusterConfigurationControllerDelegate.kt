/*
 * Lets a TornadoFX component obtain ClusterConfigurationController by property delegation. Each
 * read calls find with the scope and params given here, not the component's own scope.
 */
package io.alrelin.views.clients

import io.alrelin.controllers.ClusterConfigurationController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class ClusterConfigurationControllerDelegate(private val overrideScope: Scope, private val params: Map<*, *>)
    : ReadOnlyProperty<Component, ClusterConfigurationController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): ClusterConfigurationController {
        // Runs on every property read, with no caching in this delegate.
        return find(ClusterConfigurationController::class, overrideScope, params)
    }

}
