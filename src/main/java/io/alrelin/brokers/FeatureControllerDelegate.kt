/*
 * Property delegate that supplies a FeatureController by calling TornadoFX find with the scope and
 * params fixed at construction.
 */
package io.alrelin.brokers

import io.alrelin.feature.FeatureController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class FeatureControllerDelegate(
    private val overrideScope: Scope,
    private val params: Map<*, *>?
) : ReadOnlyProperty<Component, FeatureController> {

    /**
     * find is called on every read and nothing is cached here; thisRef and property are not used.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>): FeatureController {
        return find(
            FeatureController::class,
            overrideScope,
            params
        )
    }
}
