/*
 * Property delegate that resolves a FeatureController through find with a fixed scope and params
 * on every read, instead of using the component's own scope.
 */
package io.alrelin.brokers

import io.alrelin.feature.FeatureController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class BrokerViewFeatureControllerDelegate(private val overrideScope: Scope,
                                          private val params: Map<*, *>) :
    ReadOnlyProperty<Component, FeatureController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): FeatureController =
        find(FeatureController::class, overrideScope, params)
}
