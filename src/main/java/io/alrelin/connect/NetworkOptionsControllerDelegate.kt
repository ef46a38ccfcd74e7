/*
 * Backs a read-only property with the NetworkOptionsController found in a fixed scope, not the
 * owning component's scope.
 */
package io.alrelin.connect

import io.alrelin.controllers.NetworkOptionsController
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Resolves the [NetworkOptionsController] component from the given scope on every access.
 */
class NetworkOptionsControllerDelegate(private val overrideScope: Scope, private val params: Map<*, *>? = null) : ReadOnlyProperty<Component, NetworkOptionsController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): NetworkOptionsController {
        // The params map, possibly null, is passed to find unchanged; thisRef and property are
        // unused.
        return find(NetworkOptionsController::class, overrideScope, params)
    }
}
