/*
 * Resolves a MetricsController through TornadoFX find on each property read, using the scope and
 * params given at construction rather than those of the component.
 */
package io.alrelin.rollingrestart

import io.alrelin.metrics.MetricsController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class MetricsControllerDelegate(val overrideScope: Scope, val params: Map<*, Any>) :
        ReadOnlyProperty<Component, MetricsController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): MetricsController =
        find(overrideScope, params)
}
