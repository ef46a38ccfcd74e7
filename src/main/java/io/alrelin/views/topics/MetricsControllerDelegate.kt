/*
 * Supplies a MetricsController to a delegated property by calling tornadofx find in a fixed scope.
 */
package io.alrelin.views.topics

import io.alrelin.metrics.MetricsController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class MetricsControllerDelegate(private val overrideScope: Scope, private val params: Map<*, Any?>?) :
    ReadOnlyProperty<Component, MetricsController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): MetricsController {
        // Runs on each read; thisRef and property do not affect the lookup.
        return find(overrideScope, params)
    }
}
