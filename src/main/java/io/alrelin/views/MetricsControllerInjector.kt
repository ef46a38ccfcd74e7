/*
 * Gives a tornadofx Component a read-only delegated MetricsController property, looked up via
 * tornadofx.find in the fixed override scope with the stored params.
 */
package io.alrelin.views

import kotlin.properties.ReadOnlyProperty
import tornadofx.Scope

class MetricsControllerInjector(
        private val overrideScope: Scope,
        private val params: Map<*, *>?
) : ReadOnlyProperty<tornadofx.Component, io.alrelin.metrics.MetricsController> {
    /**
     * The component and property arguments are ignored, so the lookup scope never follows the
     * caller's scope.
     */
    override fun getValue(thisRef: tornadofx.Component, property: kotlin.reflect.KProperty<*>): io.alrelin.metrics.MetricsController {
        return tornadofx.find(io.alrelin.metrics.MetricsController::class, overrideScope, params)
    }
}
