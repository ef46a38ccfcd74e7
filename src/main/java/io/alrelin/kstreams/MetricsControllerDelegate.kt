/*
 * Gives a Component a MetricsController property by delegation. Each read calls find with the
 * override scope, or FX.defaultScope when that is null, and passes params through.
 */
package io.alrelin.kstreams

import io.alrelin.metrics.MetricsController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.FX
import tornadofx.Scope
import tornadofx.find

class MetricsControllerDelegate(private val overrideScope: Scope?, private val params: Map<*, *>?) : ReadOnlyProperty<Component, MetricsController> {
    override fun getValue(thisRef: Component, property: KProperty<*>) = find(MetricsController::class, overrideScope ?: FX.defaultScope, params)
}
