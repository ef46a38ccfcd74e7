/*
 * Read-only delegated property that gives a Component the FeatureController found in a fixed scope
 * with optional params.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.feature.FeatureController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class FeatureControllerDelegate(
        private val overrideScope: Scope,
        private val params: Map<String, Any>?
) : ReadOnlyProperty<Component, FeatureController> {

    /**
     * Uses overrideScope, not the component's own scope, and thisRef is unused.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>) =
            find(FeatureController::class, overrideScope, params)
}
