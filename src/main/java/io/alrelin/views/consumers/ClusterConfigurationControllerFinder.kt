/*
 * Supplies ClusterConfigurationController as a read-only delegated property, resolving it through
 * TornadoFX find with a fixed scope and params.
 */
package io.alrelin.views.consumers

import io.alrelin.controllers.ClusterConfigurationController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class ClusterConfigurationControllerFinder(private val overrideScope: Scope, private val params: Map<*, *>?) :
    ReadOnlyProperty<Component, ClusterConfigurationController> {
    /**
     * Looks up the controller on every read instead of keeping a reference, so the result follows
     * whatever find returns for that scope at that moment.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>): ClusterConfigurationController {
        return find(ClusterConfigurationController::class, overrideScope, params)
    }
}
