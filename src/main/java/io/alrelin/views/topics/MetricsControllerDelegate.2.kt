package io.alrelin.views.topics

import io.alrelin.metrics.MetricsController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

/**
 * Looks up the controller in the supplied scope on each read; the params map, possibly null, is
 * passed to find unchanged.
 */
internal class MetricsControllerDelegate(private val overrideScope: Scope, private val params: Map<*, *>?) : ReadOnlyProperty<Component, MetricsController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): MetricsController {
        return find(MetricsController::class, overrideScope, params)
    }
}
