/*
 * Delegate for a MetricsController property, resolving it through TornadoFX find in a fixed
 * override scope with optional params.
 */
package io.alrelin.brokers

import io.alrelin.metrics.MetricsController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class MetricsControllerDelegate(
    private val overrideScope: Scope,
    private val params: Map<*, *>?
) : ReadOnlyProperty<Component, MetricsController> {

    /**
     * The lookup runs again on each read, and neither thisRef nor property affects which instance
     * comes back.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>): MetricsController {
        return find(
            MetricsController::class,
            overrideScope,
            params
        )
    }
}
