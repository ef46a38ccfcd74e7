/*
 * Provides a read-only property delegate that hands a TornadoFX Component a
 * NetworkOptionsController found in a fixed scope with optional parameters.
 */
package io.alrelin.security

import io.alrelin.controllers.NetworkOptionsController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

// Resolves the NetworkOptionsController in the given scope on each access.
class NetworkOptionsControllerDelegate(
    private val overrideScope: Scope,
    private val params: Map<*, *>?,
) : ReadOnlyProperty<Component, NetworkOptionsController> {
    /**
     * The receiving component and the property are ignored, so only the constructor's scope and
     * params steer the lookup.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>) =
        find<NetworkOptionsController>(overrideScope, params)
}
