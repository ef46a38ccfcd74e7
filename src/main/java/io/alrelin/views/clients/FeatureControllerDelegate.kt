/*
 * Property delegate that resolves FeatureController through find, using the supplied override
 * scope and params rather than the owning component's scope, on each access.
 */
package io.alrelin.views.clients

import io.alrelin.feature.FeatureController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class FeatureControllerDelegate(private val overrideScope: Scope, private val params: Map<*, *>)
    : ReadOnlyProperty<Component, FeatureController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): FeatureController {
        return find(FeatureController::class, overrideScope, params)
    }

}
