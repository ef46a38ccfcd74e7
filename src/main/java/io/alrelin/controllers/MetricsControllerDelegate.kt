/*
 * A read-only property delegate that yields a MetricsController. Each read of the delegated
 * property calls TornadoFX find with the scope and parameters given at construction. The owning
 * component and the property are ignored.
 */
package io.alrelin.controllers

import io.alrelin.metrics.MetricsController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class MetricsControllerDelegate(private val overrideScope: Scope, private val params: Map<*, *>) : ReadOnlyProperty<Component, MetricsController> {

    override fun getValue(
            thisRef: Component,
            property: KProperty<*>
    ): MetricsController {
        return find(
                overrideScope,
                params
        )
    }
}
