/*
 * Property delegate that resolves a MetricsController through find with a fixed scope and params
 * on every read, instead of using the component's own scope.
 */
package io.alrelin.brokers

import io.alrelin.metrics.MetricsController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class BrokerViewMetricsControllerDelegate(private val overrideScope: Scope,
                                          private val params: Map<*, *>) :
    ReadOnlyProperty<Component, MetricsController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): MetricsController =
        find(MetricsController::class, overrideScope, params)
}
