/*
 * Delegated property that resolves a MetricsController via TornadoFX find with the scope and
 * params fixed at construction, repeating the lookup on each read.
 */
package io.alrelin.connect

import io.alrelin.metrics.MetricsController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class MetricsControllerDelegate(private val overrideScope: Scope, private val params: Map<*, Any?>?)
    : ReadOnlyProperty<Component, MetricsController> {

    override fun getValue(thisRef: Component, property: KProperty<*>): MetricsController {
        return find<MetricsController>(overrideScope, params)
    }

}
